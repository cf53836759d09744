/*
 * Holds one book's last reading position as a Room entity row keyed by book id, with a read time,
 * a content position string, an href and a progress value.
 */
package velvitro.reader.library.model.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

@Entity
public class LastReading {

    /**
     * This is the primary key of the LastReading table; it starts as "" so a new object does not
     * begin with a null key.
     */
    @PrimaryKey
    @ColumnInfo(name = "book_id")
    @NotNull
    private String bookId = "";

    @ColumnInfo(name = "id")
    private String id = "";

    @ColumnInfo(name = "date_last_read")
    private long dateLastRead = 0;

    @ColumnInfo(name = "content_cfi")
    private String contentCfi = "";

    /**
     * This is stored in a column named hRef, not href, so raw queries must use that name.
     */
    @ColumnInfo(name = "hRef")
    private String href = "";

    @ColumnInfo(name = "progress")
    private double progress = 0;

    @NotNull
    public String getBookId() {
        return bookId;
    }

    public void setBookId(@NotNull String bookId) {
        this.bookId = bookId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDateLastRead() {
        return dateLastRead;
    }

    public void setDateLastRead(long dateLastRead) {
        this.dateLastRead = dateLastRead;
    }

    public String getContentCfi() {
        // The getter reports "" when the field is null, so callers and the insert and update
        // binding see "" for a NULL content_cfi.
        return contentCfi == null ? "" : contentCfi;
    }

    public void setContentCfi(String contentCfi) {
        this.contentCfi = contentCfi;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
