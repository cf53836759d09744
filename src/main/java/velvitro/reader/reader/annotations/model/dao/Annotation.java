/*
 * Room-stored record of one highlight or bookmark in a book, keyed by the string annotationId. The
 * no-argument constructor only assigns a random UUID. The JSON constructor also assigns a UUID,
 * stamps the current time, copies the CFI and selected text, maps the JSON type into color and
 * sets isSync to false. The server-response constructor takes its id and every field from the
 * response and sets isSync to true.
 */
package velvitro.reader.reader.annotations.model.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.UUID;

import velvitro.reader.reader.annotations.model.json.ReadiumCfiAnnotationJSON;
import velvitro.reader.reader.annotations.model.network.response.AnnotationResponse;

import org.jetbrains.annotations.NotNull;

@Entity
public class Annotation {
    /**
     * Primary key, so insert, update and delete in the DAO match rows by this value; every
     * constructor fills it, with a UUID string or the server id.
     */
    @PrimaryKey
    @ColumnInfo(name = "annotationId")
    @NotNull
    private String annotationId;
    /**
     * A plain int column apart from the key; no constructor sets it, so it stays 0 unless setId is
     * called.
     */
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "book_id")
    private String bookId;
    @ColumnInfo(name = "idRef")
    private String idref;
    @ColumnInfo(name = "deleted")
    private boolean deleted;
    @ColumnInfo(name = "notes")
    private String notes;
    @ColumnInfo(name = "date")
    private long date;
    @ColumnInfo(name = "selected_text")
    private String selectedText;
    @ColumnInfo(name = "content_cfi")
    private String contentCFI;
    @ColumnInfo(name = "is_bookmark")
    private boolean isBookmark;
    @ColumnInfo(name = "color")
    private String color;
    @ColumnInfo(name = "progress")
    private double progress = 0;
    /**
     * Defaults to true, so an Annotation made with the no-argument constructor starts out counted
     * as synced.
     */
    @ColumnInfo(name = "is_sync")
    private boolean isSync = true;

    public Annotation() {
        setAnnotationId(UUID.randomUUID().toString());
    }

    /**
     * bookId, idref and notes stay null here; a row saved without them never matches the DAO's
     * book_id or idref filters, because LIKE against NULL is not true.
     */
    public Annotation(ReadiumCfiAnnotationJSON annotationJson) {
        setAnnotationId(UUID.randomUUID().toString());
        setDate(System.currentTimeMillis());
        // A null type becomes "", so color is never null for annotations built from reader JSON.
        setColor(annotationJson.getType() == null ? "" : annotationJson.getType());
        setSelectedText(annotationJson.getSelectedText());
        setContentCFI(annotationJson.getCFI());
        setSync(false);
    }

    /**
     * The server's id becomes the primary key, and the create date becomes date.
     */
    public Annotation(AnnotationResponse annotationResponse) {
        setAnnotationId(annotationResponse.getId());
        setNotes(annotationResponse.getNotes());
        setSelectedText(annotationResponse.getSelectedText());
        setBookId(annotationResponse.getBookId());
        setBookmark(annotationResponse.getBookmark());
        setColor(annotationResponse.getColor());
        setDate(annotationResponse.getCreateDate());
        setContentCFI(annotationResponse.getLocationCfi());
        setIdref(annotationResponse.getIdref());
        setProgress(annotationResponse.getProgress());
        setSync(true);
    }


    public String getAnnotationId() {
        return annotationId;
    }

    public void setAnnotationId(String annotationId) {
        this.annotationId = annotationId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdref() {
        return idref;
    }

    public void setIdref(String idref) {
        this.idref = idref;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }

    public String getNotes() {
        // Null notes read back as "", while the stored column itself can still be null.
        return notes == null ? "" : notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public String getContentCFI() {
        return contentCFI;
    }

    public void setContentCFI(String contentCFI) {
        this.contentCFI = contentCFI;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }
}
