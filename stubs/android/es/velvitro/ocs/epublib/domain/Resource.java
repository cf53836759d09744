/*
 * Stand-in for the EPUB library imported as es.velvitro.ocs.epublib: one file of an EPUB.
 */
package es.velvitro.ocs.epublib.domain;

public class Resource {

    private final byte[] data;

    public Resource(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
