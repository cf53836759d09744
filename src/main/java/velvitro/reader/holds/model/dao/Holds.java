/*
 * Stores a hold on the device. One constructor copies every field of a HoldResponse, while Room
 * uses the empty constructor and the setters. getStatusHold matches the stored status string
 * against the STATUS_HOLD names and falls back on the available flag when nothing matches. The
 * issue date and cover getters turn null into an empty string, and the format is turned into a
 * BookInfoFormat on request.
 */
package velvitro.reader.holds.model.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import velvitro.reader.holds.model.dao.enums.STATUS_HOLD;
import velvitro.reader.holds.model.network.response.HoldResponse;
import velvitro.reader.library.model.dao.enums.BookInfoFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Room entity stored in the Holds table, one row per hold keyed by id.
 */
@Entity
public class Holds {

    /**
     * Non-null primary key. It starts as an empty string so a row built with the empty constructor
     * never has a null key.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NotNull
    private String id = "";

    @ColumnInfo(name = "record_id")
    private String recordId;

    @ColumnInfo(name = "available")
    private boolean available;

    /**
     * The three timestamps are longs copied unchanged from the response; each is 0 when the server
     * sent none.
     */
    @ColumnInfo(name = "start_time")
    private long startTime;

    @ColumnInfo(name = "notified_time")
    private long notifiedTime;

    @ColumnInfo(name = "available_until_time")
    private long availableUntilTime;

    /**
     * Raw status text from the server; getStatusHold interprets it.
     */
    @ColumnInfo(name = "status")
    private String status;

    @ColumnInfo(name = "issue_date")
    private String issueDate = "";

    @ColumnInfo(name = "title")
    private String title = "";

    @ColumnInfo(name = "author")
    private String author = "";

    @ColumnInfo(name = "cover_url")
    private String coverUrl = "";

    @ColumnInfo(name = "format")
    private String format = "";

    public Holds() {
    }

    /**
     * Copies the response's values as they are, nulls included.
     */
    public Holds(HoldResponse hold) {
        this.id = hold.getId();
        this.recordId = hold.getRecordId();
        this.available = hold.isAvailable();
        this.startTime = hold.getStartTime();
        this.notifiedTime = hold.getNotifiedTime();
        this.availableUntilTime = hold.getAvailableUntilTime();
        this.status = hold.getStatus();
        this.issueDate = hold.getIssueDate();
        this.title = hold.getTitle();
        this.author = hold.getAuthor();
        this.coverUrl = hold.getCoverUrl();
        this.format = hold.getFormat();
    }

    @NotNull
    public String getId() {
        return id;
    }

    public void setId(@NotNull String id) {
        this.id = id;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getNotifiedTime() {
        return notifiedTime;
    }

    public void setNotifiedTime(long notifiedTime) {
        this.notifiedTime = notifiedTime;
    }

    public long getAvailableUntilTime() {
        return availableUntilTime;
    }

    public void setAvailableUntilTime(long availableUntilTime) {
        this.availableUntilTime = availableUntilTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * An available hold reads as INFORMED; an unknown or missing status as WAITING.
     */
    public STATUS_HOLD getStatusHold() {
        // Names are matched ignoring case, so "expired" or "EXPIRED" both give EXPIRED.
        // equalsIgnoreCase returns false for null, so a null status falls through to the fallback.
        for (STATUS_HOLD value : STATUS_HOLD.values()) {
            if (value.name().equalsIgnoreCase(status)) return value;
        }
        // Reached only when no name matched: status "ready" gives INFORMED if available is true
        // and WAITING if it is false. A status that does match wins even when available says
        // otherwise.
        return available ? STATUS_HOLD.INFORMED : STATUS_HOLD.WAITING;
    }

    public String getIssueDate() {
        // Null becomes "", so callers can use the result without checking for null.
        return issueDate == null ? "" : issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFormat() {
        // Unlike the cover and issue date getters, this returns null as it is.
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public BookInfoFormat getBookInfoFormat() {
        // Passes the field as stored, null included.
        return new BookInfoFormat(format);
    }
}
