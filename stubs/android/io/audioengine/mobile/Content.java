/* Stand-in for the audiobook SDK (io.audioengine, not served): the content (audiobook) being played. */
package io.audioengine.mobile;

public class Content {
    private final String id;

    public Content(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
