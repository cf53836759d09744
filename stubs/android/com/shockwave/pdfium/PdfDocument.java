/*
 * Stand-in for the PDF library's document types (com.shockwave.pdfium, not served): the metadata and
 * the outline entries that com.github.barteksc.pdfviewer.PDFView reads from the file with PDFBox.
 */
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    /**
     * Holds only title, author and producer; the library's Meta also has subject, keywords,
     * creator and the creation and modification dates.
     */
    public static class Meta {
        private final String title, author, producer;

        public Meta(String title, String author, String producer) {
            this.title = title == null ? "" : title;
            this.author = author == null ? "" : author;
            this.producer = producer == null ? "" : producer;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getProducer() {
            return producer;
        }
    }

    public static class Bookmark {
        private final String title;
        private final long pageIdx;
        private final List<Bookmark> children = new ArrayList<>();

        public Bookmark(String title, long pageIdx) {
            this.title = title;
            this.pageIdx = pageIdx;
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }

        public List<Bookmark> getChildren() {
            return children;
        }
    }
}
