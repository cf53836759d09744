/*
 * Stores a favourite on the device. One constructor copies every field of a FavoritesResponse,
 * while Room uses the empty constructor and the setters. Text columns default to empty strings,
 * but values copied from the response can still be null. The cover and format getters turn null
 * into an empty string, and the format string is turned into a new BookInfoFormat on each request.
 */
package velvitro.reader.favorites.model.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import velvitro.reader.favorites.model.network.response.FavoritesResponse;
import velvitro.reader.library.model.dao.enums.BookInfoFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Room entity stored in the Favorites table, one row per favourite keyed by id.
 */
@Entity
public class Favorites {

    /**
     * Non-null primary key. It starts as an empty string so a row built with the empty constructor
     * never has a null key.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NotNull
    private String id = "";

    /**
     * Record id sent with checkout and hold requests. It has no default and may be null.
     */
    @ColumnInfo(name = "record_id")
    private String recordId;

    @ColumnInfo(name = "available_for_checkout")
    private boolean availableForCheckout;

    @ColumnInfo(name = "available")
    private boolean available;

    @ColumnInfo(name = "title")
    private String title = "";

    @ColumnInfo(name = "author")
    private String author = "";

    @ColumnInfo(name = "date")
    private long date;

    @ColumnInfo(name = "cover_url")
    private String coverUrl = "";

    @ColumnInfo(name = "format")
    private String format = "";

    public Favorites() {
    }

    /**
     * Turns a network result into a row, copying the response's values as they are, nulls
     * included.
     */
    public Favorites(FavoritesResponse favorite) {
        this.id = favorite.getId();
        this.recordId = favorite.getRecordId();
        this.availableForCheckout = favorite.isAvailableForCheckout();
        this.available = favorite.isAvailable();
        this.title = favorite.getTitle();
        this.author = favorite.getAuthor();
        this.date = favorite.getDate();
        this.coverUrl = favorite.getCoverUrl();
        this.format = favorite.getFormat();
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

    public boolean isAvailableForCheckout() {
        return availableForCheckout;
    }

    public void setAvailableForCheckout(boolean availableForCheckout) {
        this.availableForCheckout = availableForCheckout;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getCoverUrl() {
        // Null becomes "", so callers can use the result without checking for null.
        return coverUrl == null ? "" : coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFormat() {
        return format == null ? "" : format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public BookInfoFormat getBookInfoFormat() {
        // Reads the field directly, so unlike getFormat a null format reaches BookInfoFormat as
        // null.
        return new BookInfoFormat(format);
    }
}
