/*
 * Stand-in for the EPUB library the app imports as es.velvitro.ocs.epublib (not served): reads
 * the package document of an EPUB (zip) and gives its title, authors, descriptions and cover.
 */
package es.velvitro.ocs.epublib.epub;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import es.velvitro.ocs.epublib.domain.Book;
import es.velvitro.ocs.epublib.domain.Resource;

public class EpubReader {

    /**
     * Reads only the title, creators, descriptions and cover; the library's reader also fills the
     * book's resources, spine and table of contents, which this stub's Book does not hold.
     */
    public Book readEpub(InputStream in) throws IOException {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                zip.transferTo(out);
                entries.put(e.getName(), out.toByteArray());
            }
        }
        Element container = parse(entries.get("META-INF/container.xml"));
        String opfPath = ((Element) container.getElementsByTagNameNS("*", "rootfile").item(0)).getAttribute("full-path");
        Element opf = parse(entries.get(opfPath));
        String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";

        Book book = new Book();
        book.getMetadata().setTitle(text(opf, "title"));
        NodeList creators = opf.getElementsByTagNameNS("*", "creator");
        for (int i = 0; i < creators.getLength(); i++)
            book.getMetadata().getAuthors().add(new Book.Author(creators.item(i).getTextContent().trim()));
        NodeList descriptions = opf.getElementsByTagNameNS("*", "description");
        for (int i = 0; i < descriptions.getLength(); i++)
            book.getMetadata().getDescriptions().add(descriptions.item(i).getTextContent().trim());

        String coverId = "";
        NodeList metas = opf.getElementsByTagNameNS("*", "meta");
        for (int i = 0; i < metas.getLength(); i++)
            if ("cover".equals(((Element) metas.item(i)).getAttribute("name")))
                coverId = ((Element) metas.item(i)).getAttribute("content");
        NodeList items = opf.getElementsByTagNameNS("*", "item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            if (item.getAttribute("id").equals(coverId) || item.getAttribute("properties").contains("cover-image")) {
                byte[] data = entries.get(base + item.getAttribute("href"));
                if (data != null) book.setCoverImage(new Resource(data));
            }
        }
        return book;
    }

    private static String text(Element root, String tag) {
        NodeList list = root.getElementsByTagNameNS("*", tag);
        return list.getLength() > 0 ? list.item(0).getTextContent().trim() : "";
    }

    private static Element parse(byte[] xml) throws IOException {
        if (xml == null) throw new IOException("not an EPUB");
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
            return doc.getDocumentElement();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
