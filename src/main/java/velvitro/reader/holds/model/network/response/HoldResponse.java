/*
 * Gson model of one hold as the server sends it, copied into a Holds row by that class's
 * constructor. Each field maps to the JSON key of the same name.
 */
package velvitro.reader.holds.model.network.response;

import com.google.gson.annotations.SerializedName;

public class HoldResponse {
    @SerializedName("id")
    private String id;
    @SerializedName("recordId")
    private String recordId;
    @SerializedName("available")
    private boolean available;
    /**
     * Times arrive as JSON numbers; a missing key leaves 0.
     */
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("notifiedTime")
    private long notifiedTime;
    @SerializedName("availableUntilTime")
    private long availableUntilTime;
    /**
     * Free text with no default. If the key is missing, the field stays null, and
     * Holds.getStatusHold then derives the state from the available flag.
     */
    @SerializedName("status")
    private String status;
    /**
     * The empty-string defaults hold only for absent keys; an explicit JSON null overrides them.
     */
    @SerializedName("issueDate")
    private String issueDate = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("author")
    private String author = "";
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

    public boolean isAvailable() {
        return available;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getNotifiedTime() {
        return notifiedTime;
    }

    public long getAvailableUntilTime() {
        return availableUntilTime;
    }

    public String getStatus() {
        return status;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFormat() {
        return format;
    }
}
