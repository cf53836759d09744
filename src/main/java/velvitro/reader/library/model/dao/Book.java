/*
 * Room entity for one row of the Book table, keyed by record_id, holding a book's loan id,
 * download progress, reading position and audio flag. Descriptive metadata is not stored in this
 * table; getBookInfo loads the BookInfo row with the same record id and caches it in memory.
 */
package velvitro.reader.library.model.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import velvitro.reader.App;

import org.jetbrains.annotations.NotNull;

@Entity
public class Book {

    @ColumnInfo(name = "loan_id")
    private String loanId;

    @PrimaryKey
    @ColumnInfo(name = "record_id")
    @NotNull
    private String recordId;

    @ColumnInfo(name = "download_progress")
    private int downloadProgress = 0;

    /**
     * Stored as a double, so the reading position can hold a fractional page.
     */
    @ColumnInfo(name = "page_number")
    private double pageNumber = 0.;

    @ColumnInfo(name = "total_page")
    private int totalPage = 0;

    @ColumnInfo(name = "is_audio_book")
    private boolean isAudioBook = false;

    @Ignore
    private BookInfo mBookInfo;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String rawRecordId) {
        recordId = rawRecordId;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public double getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(double pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean isAudioBook() {
        return isAudioBook;
    }

    public void setAudioBook(boolean audioBook) {
        isAudioBook = audioBook;
    }

    public BookInfo getBookInfo() {
        // Queries again whenever nothing is cached or the cached info has an empty title or
        // author, so incomplete metadata is re-read on every call until a complete row turns up.
        // The query runs on the calling thread.
        if(mBookInfo == null || mBookInfo.getTitle().isEmpty() || mBookInfo.getAuthor().isEmpty())
            mBookInfo = App.appDatabaseInstance().getBookInfoDao().findByRecordId(recordId);
        // When no row exists an empty BookInfo is returned but not cached, so the next call
        // queries again.
        return mBookInfo != null ? mBookInfo : new BookInfo();
    }
}
