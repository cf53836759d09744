/*
 * Gson-serialized payload for one annotation; JSON keys come from the SerializedName annotations,
 * not the Java field names. The constructor copies a local Annotation field by field and adds the
 * current library and user ids read from AppStates. All copying goes through the setters, so null
 * notes or selected text become empty strings.
 */
package velvitro.reader.reader.annotations.model.network.response;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.utils.AppStates;

public class AnnotationResponse {
	@SerializedName("id")
	private String id;
	@SerializedName("userId")
	private String userId;
	@SerializedName("libraryId")
	private String libraryId;
	@SerializedName("bookId")
	private String bookId;
	@SerializedName("isBookmark")
	private Boolean isBookmark;
	@SerializedName("locationCfi")
	private String locationCfi;
	@SerializedName("idRef")
	private String idRef;
	/**
	 * Primitive, so it serializes as 0.0 when the source never set it, never as null.
	 */
	@SerializedName("progress")
	private double progress;

	/**
	 * The "" default only lasts until the constructor calls setNotes, which maps a null to "" as
	 * well.
	 */
	@SerializedName("notes")
	private String notes = "";
	@SerializedName("selectedText")
	private String selectedText = "";
	@SerializedName("color")
	private String color;
	/**
	 * Copied from Annotation.getDate() as a raw long, with no unit conversion.
	 */
	@SerializedName("createDate")
	private long createDate;

    /**
     * AppStates must already hold the library id and the Velvitro user id, since both are read
     * here rather than taken from the annotation.
     */
    public AnnotationResponse(Annotation annotation) {
        setLibraryId(AppStates.sharedAppStates().getLibraryId());
        setUserId(AppStates.sharedAppStates().getVelvitroUserId());
        setBookId(annotation.getBookId());
        setId(annotation.getAnnotationId());
        setBookmark(annotation.isBookmark());
        setColor(annotation.getColor());
        setCreateDate(annotation.getDate());
        setIdref(annotation.getIdref());
        setLocationCfi(annotation.getContentCFI());
        setNotes(annotation.getNotes());
        setSelectedText(annotation.getSelectedText());
        setProgress(annotation.getProgress());
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLibraryId() {
		return libraryId;
	}

	public void setLibraryId(String libraryId) {
		this.libraryId = libraryId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public Boolean getBookmark() {
		return isBookmark;
	}

	public void setBookmark(Boolean bookmark) {
		isBookmark = bookmark;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
        // A null becomes "", so notes is never null after this setter; the same rule holds for
        // selectedText below.
        this.notes = (notes == null) ? "" : notes;
	}

	public String getSelectedText() {
		return selectedText;
	}

	public void setSelectedText(String selectedText) {
        this.selectedText = (selectedText == null) ? "" : selectedText;
	}

	public String getLocationCfi() {
		return locationCfi;
	}

	public void setLocationCfi(String locationCfi) {
		this.locationCfi = locationCfi;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * The setter is named setIdref, but it fills the field serialized under the key "idRef".
	 */
	public void setIdref(String idRef) {
		this.idRef = idRef;
	}

	public String getIdref() {
		return idRef;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}
}
