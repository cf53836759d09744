/*
 * Room entity for a checked-out loan. It is built either empty, for Room, or from a checkout
 * response. The record id joined with the issue date gives the full record id that keys the
 * related Book, BookInfo, LastReading and BookStream rows. getBook loads that Book lazily and
 * caches it in an ignored field, and format, size, last reading and info availability are all read
 * through it. updateBookInfo clears the cache so the next read reloads the Book. Formats build up
 * as "_"-joined strings.
 */
package velvitro.reader.library.model.dao;

import android.text.format.DateFormat;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.findaway.model.dao.FindawayLoan;
import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.library.model.network.response.CheckoutLoanResponse;

import org.jetbrains.annotations.NotNull;

@Entity
public class Loan {

    /**
     * Primary key, so LoanDao's REPLACE inserts overwrite any loan with the same id.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NotNull
    private String id;

    @ColumnInfo(name = "record_id")
    private String recordId;

    @ColumnInfo(name = "start_date")
    private long startDate;

    @ColumnInfo(name = "end_date")
    private long endDate;

    @ColumnInfo(name = "format")
    private String format;

    @ColumnInfo(name = "downloadUrl")
    private String downloadUrl;

    @ColumnInfo(name = "renewable")
    private boolean renewable = false;

    @ColumnInfo(name = "returnable")
    private boolean returnable = false;

    /**
     * Defaults to empty, so the full record id gets no suffix unless an issue date is set.
     */
    @ColumnInfo(name = "issue_date")
    private String issueDate = "";

    /**
     * Not stored by Room. It caches the Book looked up by full record id until updateBookInfo
     * clears it.
     */
    @Ignore
    private Book mBook;

    public Loan() {
    }

    public Loan(CheckoutLoanResponse checkoutLoanResponse) {
        this.id = checkoutLoanResponse.getId();
        this.recordId = checkoutLoanResponse.getRecordId();
        this.startDate = checkoutLoanResponse.getStartTime();
        this.endDate = checkoutLoanResponse.getEndTime();
        // Joins every response format with "_", so ["epub", "pdf"] becomes "epub_pdf". An empty
        // list leaves format null, which getFormat returns as "".
        for (String format : checkoutLoanResponse.getFormat()) {
            if (this.format != null && !this.format.isEmpty()) {
                format = this.format + "_" + format;
            }
            this.format = format;
        }
        this.downloadUrl = checkoutLoanResponse.getDownloadUrl();
        this.renewable = checkoutLoanResponse.isRenewable();
        this.returnable = checkoutLoanResponse.isReturnable();
        this.issueDate = checkoutLoanResponse.getIssueDate();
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

    /**
     * For example, record id "r1" with issue date "d1" gives "r1_d1", while an empty or null issue
     * date gives just "r1".
     */
    public String getFullRecordId() {
        return recordId +
                ((issueDate != null && !issueDate.isEmpty()) ? "_" + issueDate : "");
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getFormat() {
        return format != null ? format : "";
    }

    public String getFormatFile() {
        return this.getBook().getBookInfo().getFileFormat().toUpperCase();
    }

    /**
     * Appends to any existing value instead of replacing it: setFormat("a") followed by
     * setFormat("b") leaves "a_b".
     */
    public void setFormat(String format) {
        if (this.format != null) {
            this.format = this.format.concat("_" + format);
        } else {
            this.format = format;
        }
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isRenewable() {
        return renewable;
    }

    public void setRenewable(boolean renewable) {
        this.renewable = renewable;
    }

    public boolean isReturnable() {
        return returnable;
    }

    public void setReturnable(boolean returnable) {
        this.returnable = returnable;
    }

    public String getIssueDate() {
        return issueDate != null ? issueDate : "";
    }

    /**
     * Parses a yyyyMMdd issue date and formats it in the device locale's date pattern, with each
     * field widened and slashes turned into dashes. For example, "M/d/yy" becomes "MM-dd-yyyy". A
     * null or empty value is returned unchanged, so null stays null here, unlike in getIssueDate.
     * A parse or pattern error returns the raw text.
     */
    public String getIssueDateFormatted() {
        if (issueDate == null || issueDate.isEmpty()) {
            return issueDate;
        }
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyyMMdd");

            String dateFormat = ((SimpleDateFormat) DateFormat.getDateFormat(App.getContext())).toLocalizedPattern();
            String pattern = dateFormat.replaceAll("d+", "dd").replaceAll("M+", "MM").replaceAll("y+", "yyyy").replace("/", "-");

            SimpleDateFormat df = new SimpleDateFormat(pattern);

            return df.format(input.parse(issueDate));
        } catch (ParseException | IllegalArgumentException ex) {
            ex.printStackTrace();
            return issueDate;
        }
    }

    void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    /**
     * Findaway formats take the audiobook's actual size from the Findaway loan row, and every
     * other format takes the file size from BookInfo.
     */
    public long getSize() {
        return getBookInfoFormat().isFindaway() ?
                App.appDatabaseInstance().getFindawayLoanDao().findByLoanId(getId()).getFindawayResource().getAudioBook().actual_size :
                getBook().getBookInfo().getFileSize();
    }

    /**
     * Never returns null: with no stored row it returns a new, unsaved Book. That Book is not
     * cached, so each call queries again until a row appears.
     */
    public Book getBook() {
        if(mBook == null) {
            mBook = App.appDatabaseInstance().getBookDao().findByRecordId(this.getFullRecordId());
        }
        return mBook != null ? mBook : new Book();
    }

    public BookInfoFormat getBookInfoFormat() {
        // Joins the loan format and the BookInfo format with "_" unless the latter already starts
        // with one, then removes spaces. For example, "epub" and "Audio Book" give
        // "epub_AudioBook".
        String typeFormat = getBook().getBookInfo().getFormat();
        String format = getFormat()
                .concat(!typeFormat.startsWith("_") ? "_" + typeFormat : typeFormat)
                .replace(" ", "");
        return new BookInfoFormat(format);
    }

    public LastReading getLastReading() {
        // Keyed by the BookInfo media id when it is non-empty, otherwise by the full record id.
        return !getBook().getBookInfo().getMediaId().isEmpty() ?
                App.appDatabaseInstance().getLastReadingDao().findByBookId(getBook().getBookInfo().getMediaId()) :
                App.appDatabaseInstance().getLastReadingDao().findByBookId(getFullRecordId());
    }

    public FindawayLoan getFindawayLoan() {
        return App.appDatabaseInstance().getFindawayLoanDao().findByLoanId(getId());
    }

    public boolean isLoanInfoAvailable() {
        Book book = getBook();
        if(book == null) {
            return false;
        }
        BookInfo bookInfo = getBook().getBookInfo();
        // True only when the book info has a non-empty title.
        return bookInfo != null && bookInfo.getTitle() != null && !bookInfo.getTitle().isEmpty();
    }

    public boolean isLoanStreamAvailable() {
        // True when at least one stream is stored under the full record id.
        List<BookStream> bookStream = App.appDatabaseInstance().getBookStreamDao().findStreamsByResourceId(getFullRecordId());
        return bookStream != null && !bookStream.isEmpty();
    }

    public void updateBookInfo() {
        mBook = null;
    }
}
