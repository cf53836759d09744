/*
 * Gson model of one past loan from the server, read-only through its getters. Each field maps to
 * the JSON key of the same name.
 */
package velvitro.reader.history.model.network.response;

import com.google.gson.annotations.SerializedName;

public class HistoryResponse {
    @SerializedName("checkoutId")
    private String checkoutId;
    @SerializedName("recordId")
    private String recordId;
    @SerializedName("title")
    private String title;
    @SerializedName("author")
    private String author;
    @SerializedName("cover")
    private String cover;
    @SerializedName("format")
    private String format;
    /**
     * Times arrive as strings here. A missing key leaves an empty string, while an explicit JSON
     * null sets null.
     */
    @SerializedName("startTime")
    private String startTime = "";
    @SerializedName("endTime")
    private String endTime = "";

    public String getCheckoutId() {
        return checkoutId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getFormat() {
        return format;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
