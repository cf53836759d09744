/*
 * Gson model of a loan whose getters pass values through, except for format and issueDate: those
 * start with defaults, and their getters swap a null that Gson set back to an empty list or "", so
 * callers never get null for them.
 */
package velvitro.reader.library.model.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one active loan of the patron.
 */
public class CheckoutLoanResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("recordId")
    private String recordId;
    /**
     * Start and end times are primitive longs, so they stay 0 when the key is absent.
     */
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("format")
    private List<String> format = new ArrayList<>();
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("renewable")
    private boolean renewable;
    @SerializedName("returnable")
    private boolean returnable;
    @SerializedName("issueDate")
    private String issueDate = "";

    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<String> getFormat() {
        // A null list yields a new empty list on each call, so adding to it does not change this
        // object.
        return format != null ? format : new ArrayList<>();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isRenewable() {
        return renewable;
    }

    public boolean isReturnable() {
        return returnable;
    }

    public String getIssueDate() {
        return issueDate != null ? issueDate : "";
    }
}
