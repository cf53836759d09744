/*
 * Stand-in for the EPUB library imported as es.velvitro.ocs.epublib: an EPUB's metadata and cover
 * as EpubReader reads them.
 */
package es.velvitro.ocs.epublib.domain;

import java.util.ArrayList;
import java.util.List;

public class Book {

    private final Metadata metadata = new Metadata();
    private Resource coverImage;

    public Metadata getMetadata() {
        return metadata;
    }

    public String getTitle() {
        return metadata.title;
    }

    public Resource getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(Resource coverImage) {
        this.coverImage = coverImage;
    }

    public static class Metadata {
        private String title = "";
        private final List<Author> authors = new ArrayList<>();
        private final List<String> descriptions = new ArrayList<>();

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Author> getAuthors() {
            return authors;
        }

        public List<String> getDescriptions() {
            return descriptions;
        }
    }

    public static class Author {
        private final String name;

        public Author(String name) {
            this.name = name;
        }

        /**
         * The library's Author keeps first and last names apart and prints them as "last, first";
         * this stub keeps one name and returns it unchanged.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
