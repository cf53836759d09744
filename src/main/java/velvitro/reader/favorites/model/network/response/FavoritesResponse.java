/*
 * Gson model of one favourite as the server sends it. Each field maps to the JSON key of the same
 * name, and the Favorites constructor copies it into a table row.
 */
package velvitro.reader.favorites.model.network.response;

import com.google.gson.annotations.SerializedName;

public class FavoritesResponse {
    @SerializedName("id")
    private String id;
    @SerializedName("recordId")
    private String recordId;
    @SerializedName("availableForCheckout")
    private boolean availableForCheckout;
    @SerializedName("available")
    private boolean available;
    /**
     * The empty-string defaults hold only when a key is absent; an explicit JSON null overwrites
     * them with null.
     */
    @SerializedName("title")
    private String title = "";
    @SerializedName("author")
    private String author = "";
    /**
     * A missing numeric or boolean key leaves 0 or false.
     */
    @SerializedName("date")
    private long date;
    @SerializedName("coverUrl")
    private String coverUrl = "";
    @SerializedName("format")
    private String format = "";

    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    public boolean isAvailableForCheckout() {
        return availableForCheckout;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getDate() {
        return date;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFormat() {
        return format;
    }
}
