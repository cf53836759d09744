/*
 * Room entity for a book's descriptive metadata in the BookInfo table, keyed by record_id, with
 * every text column defaulting to an empty string. It can be filled from a checkout response, in
 * which case the record id is swapped for the matching loan's full id and the cover image is
 * prefetched. Cover images resolve to a local thumbnail named after the record id when that file
 * exists, otherwise to the stored image URL with spaces removed.
 */
package velvitro.reader.library.model.dao;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.File;

import velvitro.reader.App;
import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.library.model.network.response.CheckoutInfoResponse;
import velvitro.reader.utils.UtilsBitmap;
import velvitro.reader.utils.picasso.PicassoHelper;

@Entity
public class BookInfo {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "record_id")
    String recordId = "";

    @ColumnInfo(name = "Author")
    String Author = "";

    @ColumnInfo(name = "title")
    String Title = "";

    /**
     * The column name is spelled publiser, so raw queries against this column must use that
     * spelling.
     */
    @ColumnInfo(name = "publiser")
    String Publisher = "";

    @ColumnInfo(name = "resume")
    String Resume = "";

    @ColumnInfo(name = "materials")
    String Materials = "";

    @ColumnInfo(name = "image")
    String Image = "";

    @ColumnInfo(name = "isbn")
    String ISBN = "";

    @ColumnInfo(name = "file_format")
    String FileFormat = "";

    @ColumnInfo(name = "format")
    String Format = "";

    @ColumnInfo(name = "file_size")
    long FileSize = 0;

    @ColumnInfo(name = "media_id")
    String mediaId = "";

    public BookInfo() {}

    /**
     * Format, FileSize and mediaId are not taken from the response and keep their defaults.
     */
    public BookInfo(CheckoutInfoResponse info) {
        recordId = info.getId();
        Author = info.getAuthor();
        Title = info.getTitle();
        Publisher = info.getPublisher();
        Resume = info.getDescription();
        Materials = info.getSubject();
        Image = info.getOriginalImageUrl();
        ISBN = info.getIsbn();
        FileFormat = info.getFileFormat();
        // The loan is looked up by the response's raw id; when one exists, its full record id
        // replaces that id, so this row shares the key the loan uses. The lookup is a query on the
        // calling thread.
        Loan loan = App.appDatabaseInstance().getLoanDao().findByRecordId(recordId);
        if(loan != null) setRecordId(loan.getFullRecordId());
        buildThumbnails();
    }

    private void buildThumbnails() {
        // Null and empty URLs are both skipped, so no fetch starts without an image.
        if(Image != null && !Image.isEmpty()) PicassoHelper.getInstance().fetch(Image);
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getAuthor() {
        return Author == null ? "" : Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getTitle() {
        return Title == null ? "" : Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPublisher() {
        return Publisher;
    }

    public void setPublisher(String publisher) {
        Publisher = publisher;
    }

    public String getResume() {
        return Resume;
    }

    public void setResume(String resume) {
        Resume = resume;
    }

    public String getMaterials() {
        return Materials;
    }

    public void setMaterials(String materials) {
        Materials = materials;
    }

    public void setImage(String image) { Image = image; }

    public String getImage() {
        String imageFilePath = getImageFilePath();
        // Null only when there is no local thumbnail and no stored URL; an empty URL comes back as
        // empty.
        if (imageFilePath.isEmpty() && Image == null) return null;
        // A local file wins over the URL. Otherwise spaces are stripped, so a stored name "cover
        // 1.jpg" comes back as "cover1.jpg".
        return (imageFilePath.isEmpty()) ? Image.replace(" ", "") : imageFilePath;
    }

    public String getISBN() {
        return ISBN;
    }

    public void setISBN(String ISBN) {
        this.ISBN = ISBN;
    }

    private String getImageFilePath(){
        // The file name is the record id plus .jpg, so changing a record id stops its existing
        // thumbnail from being found.
        File file = new File(App.getApplicationLocationThumbnail(), getRecordId()+".jpg");
        return file.exists() ? "file://" + file.getAbsolutePath() : "";
    }

    public void storeImageBitmap(Bitmap image){
        File file = new File(App.getApplicationLocationThumbnail(), getRecordId()+".jpg");
        // An existing thumbnail is never overwritten, so a later bitmap for the same id is
        // dropped.
        if(!file.exists()) new UtilsBitmap().saveToInternalStorage(App.getApplicationLocationThumbnail(), getRecordId(), image);
    }

    public void setFileFormat(String fileFormat) {this.FileFormat = fileFormat; }

    public String getFileFormat() { return FileFormat == null ? "" : FileFormat; }

    public void setFileSize(long fileSize) { this.FileSize = fileSize; }

    public long getFileSize() { return FileSize; }

    public String getMediaId() {
        return mediaId == null ? "" : mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFormat() { return Format == null ? "" : Format;}
    public void setFormat(String format) {Format = format;}

    public BookInfoFormat getBookInfoFormat(){
        // Built from the raw field, not getFileFormat, so a null format is passed through as null.
        return new BookInfoFormat(FileFormat);
    }
}
