/*
 * Room entity for one history entry keyed by checkout id. The DAO fills it field by field through
 * the empty constructor, or it is built from a network HistoryResponse. That constructor sets the
 * key, converts both time strings to longs and starts a cover image prefetch. getCover and
 * getInfoFormat derive their values from the stored fields.
 */
package velvitro.reader.history.model.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.UUID;

import velvitro.reader.history.model.network.response.HistoryResponse;
import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.utils.picasso.PicassoHelper;

import org.jetbrains.annotations.NotNull;

@Entity
public class History {

    /**
     * Primary key matched by REPLACE inserts, by the delete statement and by the update WHERE
     * clause.
     */
    @ColumnInfo(name = "checkout_id")
    @PrimaryKey
    @NotNull
    public String checkoutId = "";

    @ColumnInfo(name = "record_id")
    public String recordId = "";

    @ColumnInfo(name = "title")
    public String title = "";

    @ColumnInfo(name = "author")
    public String author = "";

    @ColumnInfo(name = "cover")
    public String cover = "";

    @ColumnInfo(name = "format")
    public String format = "";

    @ColumnInfo(name = "start_time")
    public long startTime = 0L;

    @ColumnInfo(name = "end_time")
    public long endTime = 0L;

    public History() {

    }

    public History(HistoryResponse history) {
        // A null or empty checkout id gets a random UUID, so such entries never collide on the
        // key. The same keyless response mapped twice therefore becomes two rows rather than one
        // replaced row.
        if (history.getCheckoutId() == null || history.getCheckoutId().isEmpty()) {
            this.checkoutId = UUID.randomUUID().toString();
        } else {
            this.checkoutId = history.getCheckoutId();
        }
        this.recordId = history.getRecordId();
        this.title = history.getTitle();
        this.author = history.getAuthor();
        this.cover = history.getCover();
        this.format = history.getFormat();
        // An empty string maps to 0 and any other text is parsed, so "1500" gives 1500L. A
        // non-numeric value makes parseLong throw NumberFormatException, and no entry is built.
        this.startTime = history.getStartTime().isEmpty() ? 0L : Long.parseLong(history.getStartTime());
        this.endTime = history.getEndTime().isEmpty() ? 0L : Long.parseLong(history.getEndTime());
        // Goes through getCover rather than the field, so a null cover is passed on as an empty
        // string.
        PicassoHelper.getInstance().fetch(getCover());
    }

    @NotNull
    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(@NotNull String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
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

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Builds a new BookInfoFormat from the raw format string on each call.
     */
    public BookInfoFormat getInfoFormat() {
        return new BookInfoFormat(format);
    }
}
