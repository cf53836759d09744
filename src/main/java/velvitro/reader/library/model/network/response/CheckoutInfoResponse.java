/*
 * Gson fills the fields by their SerializedName keys, and the getters return them unchanged, so a
 * key that is missing from the JSON leaves its getter returning null.
 */
package velvitro.reader.library.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a record's catalogue details.
 */
public class CheckoutInfoResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("author")
    private String author;
    @SerializedName("title")
    private String title;
    @SerializedName("publisher")
    private String publisher;
    @SerializedName("description")
    private String description;
    @SerializedName("subject")
    private String subject;
    @SerializedName("originalImageUrl")
    private String originalImageUrl;
    @SerializedName("isbn")
    private String isbn;
    /**
     * The file format is a single string here, not the list that CheckoutLoanResponse uses.
     */
    @SerializedName("fileFormat")
    private String fileFormat;

    public String getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getFileFormat() {
        return fileFormat;
    }
}
