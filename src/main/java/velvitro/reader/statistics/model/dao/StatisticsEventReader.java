/*
 * Room entity holding one reading-statistics event: when a title was opened and closed, the pages
 * and percentage read, the chapter, media flags and the checkout it belongs to. Rows are either
 * built empty by the no-argument constructor and filled by setters, or copied from a
 * StatisticsEventReaderResponse. Setting the checkout id also looks up the matching loan and
 * stores its full record id, so recordId follows checkoutId only when that setter is used.
 */
package velvitro.reader.statistics.model.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import velvitro.reader.library.model.dao.LibraryDaoHelper;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.statistics.model.network.response.StatisticsEventReaderResponse;

@Entity
public class StatisticsEventReader {

    /**
     * Database key, separate from the st_id string; it stays null until Room generates it on
     * insert, and update and delete use it to find the row.
     */
    @PrimaryKey(autoGenerate = true)
    private Long _id;

    @ColumnInfo(name = "st_id")
    private String id;

    @ColumnInfo(name = "date_open")
    private long dateOpen;

    @ColumnInfo(name = "date_close")
    private long dateClose;

    @ColumnInfo(name = "pages")
    private double pages;

    @ColumnInfo(name = "reading_percentage")
    private double readingPercentage;

    @ColumnInfo(name = "is_closed")
    private boolean isClosed;

    @ColumnInfo(name = "chapter")
    private String chapter;

    @ColumnInfo(name = "is_audio")
    private boolean isAudio;

    @ColumnInfo(name = "is_video")
    private boolean isVideo;

    @ColumnInfo(name = "checkoutid")
    private String checkoutId;

    @ColumnInfo(name = "recordId")
    private String recordId;

    /**
     * Starts with an empty st_id, zero timestamps and progress, and all flags false; the checkout
     * id, record id and chapter stay null until set.
     */
    public StatisticsEventReader() {
        this.id = "";
        this.dateOpen = 0L;
        this.dateClose = 0L;
        this.pages = 0;
        this.readingPercentage = 0;
        this.isClosed = false;
        this.isAudio = false;
        this.isVideo = false;
    }

    /**
     * Copies the server fields directly, so the checkout id skips setCheckoutId and recordId stays
     * null; the closed, audio and video flags keep their false default.
     */
    public StatisticsEventReader(StatisticsEventReaderResponse statisticsEventReaderResponse) {
        this.id = statisticsEventReaderResponse.getId();
        this.dateOpen = statisticsEventReaderResponse.getDateOpen();
        this.dateClose = statisticsEventReaderResponse.getDateClose();
        this.checkoutId = statisticsEventReaderResponse.getCheckoutId();
        this.readingPercentage = statisticsEventReaderResponse.getReadingPercentage();
        this.pages = statisticsEventReaderResponse.getPages();
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDateOpen() {
        return dateOpen;
    }

    public void setDateOpen(long dateOpen) {
        this.dateOpen = dateOpen;
    }

    public long getDateClose() {
        return dateClose;
    }

    public void setDateClose(long dateClose) {
        this.dateClose = dateClose;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    /**
     * Takes the record id from the loan with this checkout id and falls back to an empty string
     * when no loan is found, so recordId is never null after this call.
     */
    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
        Loan loan = new LibraryDaoHelper().getLoandByLoanId(checkoutId);
        this.recordId = loan != null ? loan.getFullRecordId() : "";
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public double getPages() {
        return pages;
    }

    public void setPages(double pages) {
        this.pages = pages;
    }

    public double getReadingPercentage() {
        return readingPercentage;
    }

    public void setReadingPercentage(double readingPercentage) {
        this.readingPercentage = readingPercentage;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
