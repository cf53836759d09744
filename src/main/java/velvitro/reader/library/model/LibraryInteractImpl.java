/*
 * Manages library loans on the device. Network calls go through ProviderLibraryServices on the IO
 * scheduler, and their results are handed to subscriber objects. Loans, books, book info, streams
 * and last-reading records are read and written through LibraryDaoHelper. Full books, free
 * resources and stream resources are downloaded into the full-book folder under names built from
 * the record id, and each DownloadAPI is remembered by record id so cancelDownload can stop it.
 * Removal deletes files whose names start with a loan's full record id, or, for the Findaway
 * format, an audio folder named by content id.
 */
package velvitro.reader.library.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import es.velvitro.ocs.epublib.epub.EpubReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import velvitro.reader.App;
import velvitro.reader.library.model.dao.Book;
import velvitro.reader.library.model.dao.BookInfo;
import velvitro.reader.library.model.dao.BookStream;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.LibraryDaoHelper;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.model.network.ProviderLibraryServices;
import velvitro.reader.library.model.network.response.LastReadingResponse;
import velvitro.reader.library.model.subscribers.DownloadBookSubscriber;
import velvitro.reader.library.model.subscribers.RenewLoanSubscriber;
import velvitro.reader.library.model.subscribers.RequestActiveLoanSubscriber;
import velvitro.reader.library.model.subscribers.ReturnLoanInfoSubscriber;
import velvitro.reader.library.model.subscribers.ReturnLoanSubscriber;
import velvitro.reader.library.model.subscribers.StreamingUrlSubscriber;
import velvitro.reader.library.presenter.model.SORT_PREFERENCE;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.network.download.Download;
import velvitro.reader.utils.network.download.DownloadAPI;
import velvitro.reader.utils.network.download.DownloadBookProgressListener;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LibraryInteractImpl implements LibraryInteract {

    /**
     * Keyed by record id and holding the most recent DownloadAPI for it; written only by
     * addDownloadLoanToMap and read only by cancelDownload.
     */
    private HashMap<String, DownloadAPI> loanDownloadAPIHashMap = new HashMap<>();

    private final ProviderLibraryServices providerLibraryServices;
    private final LibraryDaoHelper libraryDaoHelper;

    public LibraryInteractImpl() {
        this.providerLibraryServices = new ProviderLibraryServices();
        this.libraryDaoHelper = new LibraryDaoHelper();
    }

    @Override
    public void requestActiveLoan() {

        // Success is ignored and errors are only logged, so the caller gets no signal; use the
        // listener overload below to learn the outcome.
        providerLibraryServices.getCompleteRequestLoans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, e -> Log.w(getClass().getName(), e));
    }

    @Override
    public void requestActiveLoan(@NotNull OnGetActiveLoanListener listener) {

        providerLibraryServices.getCompleteRequestLoans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestActiveLoanSubscriber(listener));
    }

    /**
     * No observeOn is applied here, so StreamingUrlSubscriber receives results on the scheduler
     * the request runs on, not on the main thread.
     */
    public void getStreamingUrl(Loan loan, OnGetStreamingUrl listener) {
        // Fetches every active loan of the current user; the wanted loan and the listener are
        // passed to StreamingUrlSubscriber.
        providerLibraryServices.providerLoanNetworkService().getActiveLoans(AppStates.sharedAppStates().getVelvitroUserId())
                .subscribeOn(Schedulers.io())
                .subscribe(new StreamingUrlSubscriber(loan, listener));
    }

    public void returnLoan(String recordId, @NotNull OnReturnLoanListener listener) {

        providerLibraryServices.providerLoanNetworkService().postCheckoutReturn(recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReturnLoanSubscriber(listener));
    }

    /**
     * Renewal reports through the same OnReturnLoanListener type as returnLoan, and the request
     * carries the current user id along with the record id.
     */
    public void renewLoan(String recordId, @NotNull OnReturnLoanListener listener) {
        providerLibraryServices.providerLoanNetworkService()
                .postCheckoutRenew(AppStates.sharedAppStates().getVelvitroUserId(), recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RenewLoanSubscriber(listener));
    }

    public void getBookInfo(String recordId) {

        //Backup plan in case we did not get info before.
        if (libraryDaoHelper.getBookInfo(recordId) == null) {
            // Runs only when no BookInfo is stored for the record; ReturnLoanInfoSubscriber
            // handles the result, and the caller gets no callback.
            providerLibraryServices.providerLoanNetworkService().getLoanInformation(recordId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ReturnLoanInfoSubscriber());
        }
    }

    @Override
    public String getTitleBookByResourceId(String resourceId) {
        // The DAO can return null here, as getBookInfo above allows for; in that case this line
        // throws NullPointerException.
        return libraryDaoHelper.getBookInfo(resourceId).getTitle();
    }


    public List<Loan> getAllLoans() {
        return libraryDaoHelper.getAllLoans();
    }

    @Override
    public Loan getLoanByRecordId(String recordId) {
        return libraryDaoHelper.getLoandByRecordId(recordId);
    }

    @Override
    public Loan getLoanByLoanId(String loanId) {
        return libraryDaoHelper.getLoandByLoanId(loanId);
    }


    /**
     * Reuses a stored loan for the link's recordId if one exists; otherwise it inserts a new Loan,
     * Book and BookInfo. Example: ".../book.epub?recordId=42" gives format "FREE_EPUB" and record
     * id "42".
     */
    public Loan buildLoanFromFreeDownload(String downloadUrl) {
        final Uri downloadURI = Uri.parse(downloadUrl);

        String lastPathSegment = downloadURI.getLastPathSegment();
        String formatType;
        // Only the last path segment is tested, so the query string does not affect the result.
        // Any other ending gives an empty type and the format "FREE_". A URL with no path segment
        // gives null, and endsWith then throws.
        if (lastPathSegment.endsWith("pdf"))
            formatType = "PDF";
        else if (lastPathSegment.endsWith("epub"))
            formatType = "EPUB";
        else formatType = "";

        // Null when the link has no recordId parameter, and the lookup below then runs with null.
        String freeRecordId = downloadURI.getQueryParameter("recordId");

        Loan executableLoan = libraryDaoHelper.getLoandByRecordId(freeRecordId);
        if (executableLoan != null)
            return executableLoan;

        final Loan freeLoan = new Loan();
        freeLoan.setDownloadUrl(downloadUrl);
        // Free books have no server checkout, so a random UUID is used as the loan id.
        freeLoan.setId(UUID.randomUUID().toString());
        freeLoan.setRenewable(false);
        freeLoan.setReturnable(false);
        freeLoan.setStartDate(System.currentTimeMillis());
        // An end date of 0 together with the two false flags marks a loan that can be neither
        // renewed nor returned.
        freeLoan.setEndDate(0L);
        freeLoan.setFormat("FREE_" + formatType);
        freeLoan.setRecordId(freeRecordId);

        // The loan is inserted first; the Book and BookInfo rows refer to it by loan id and full
        // record id.
        libraryDaoHelper.insertLoan(freeLoan);

        final Book freeBook = new Book();
        freeBook.setDownloadProgress(0);
        freeBook.setAudioBook(false);
        freeBook.setLoanId(freeLoan.getId());
        freeBook.setRecordId(freeLoan.getFullRecordId());
        freeBook.setPageNumber(0.0);
        freeBook.setTotalPage(0);

        libraryDaoHelper.insertBook(freeBook);

        final BookInfo freeBookInfo = new BookInfo();
        freeBookInfo.setRecordId(freeLoan.getFullRecordId());
        // The title is the file name, for example "book.epub". Because it is not empty,
        // handleMetadataFromFreeEpub will not replace it with the epub title.
        freeBookInfo.setTitle(lastPathSegment);
        libraryDaoHelper.insertBookInfo(freeBookInfo);

        return freeLoan;
    }


    @Override
    public void addLastReading(LastReading lastReading, Boolean sync) {
        // The record is saved locally first, whatever the value of sync. A null sync throws when
        // it is unboxed below.
        libraryDaoHelper.insertLastReading(lastReading);

        //send to a server in the background
        if (sync)
            postLastReading(lastReading);
    }

    @Override
    public LastReading getLastReading(String recordId) {
        return libraryDaoHelper.getLastReading(recordId);
    }

    /**
     * Upload failures are only logged and never retried; the local copy is already saved by
     * addLastReading.
     */
    private void postLastReading(LastReading lastReading) {
        providerLibraryServices.providerLastReadingService()
                .postLastReading(new LastReadingResponse(lastReading))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> { }, e -> Log.w(getClass().getName(), e));
    }

    @Override
    public void removeLastReading(LastReading lastReading) {
        libraryDaoHelper.deleteLastReading(lastReading);
    }

    @Override
    public void removeLoan(Loan loan) {
        // Disk cleanup runs while the loan row still exists. getAllLoans then includes it, which
        // is harmless because a record id never counts as longer than itself.
        removeLoanFromDisk(loan);
        removeThumbnail(loan);

        libraryDaoHelper.deleteLoan(loan);
    }

    private void removeThumbnail(Loan loan) {
        // Thumbnails are named after the full record id with a ".jpg" suffix.
        File file = new File(App.getApplicationLocationThumbnail(), loan.getFullRecordId() + ".jpg");
        if (file.exists())
            file.delete();
    }

    private void removeLoanFromDisk(Loan loan) {
        // A Findaway loan owns an audio folder named by its content id. Without a Findaway loan
        // object nothing is deleted.
        if (loan.getBookInfoFormat().isFindaway()) {
            if (loan.getFindawayLoan() != null) {
                Utils.deleteRecursive(new File(App.getApplicationLocationAudios() + File.separator + loan.getFindawayLoan().getContentId()));
            }
        } else {
            // This scans the whole app folder recursively and deletes every file whose name starts
            // with the full record id, except files of other loans whose longer record id starts
            // with it. That includes stream files named recordId+streamId.
            Collection<File> fileCollection = FileUtils.listFiles(new File(App.getApplicationLocation()), null, true);
            // All stored loans are loaded so that files of other loans whose ids extend this one
            // can be excluded.
            List<Loan> loans = getAllLoans();
            for (File file : fileCollection)
                if (isFileOfLoan(file.getName(), loan.getFullRecordId(), loans))
                    file.delete();
        }
    }

    /**
     * Example: when removing id "12" while a loan "123" exists, "123.epub" starts with both ids,
     * and "123" is longer, so the file is kept. "12abc" is deleted unless some longer stored id is
     * also a prefix of it.
     */
    private boolean isFileOfLoan(String fileName, String recordId, List<Loan> loans) {
        if (!fileName.startsWith(recordId))
            return false;
        for (Loan other : loans) {
            String otherId = other.getFullRecordId();
            // Null ids are skipped, and only ids strictly longer than recordId can exclude a file.
            if (otherId != null && otherId.length() > recordId.length() && otherId.startsWith(recordId) && fileName.startsWith(otherId))
                return false;
        }
        return true;
    }

    /**
     * Works like removeLoanFromDisk but scans only the full-book folder, and leaves the thumbnail
     * and the database rows in place.
     */
    public void removeLoanResourcesFromDisk(Loan loan) {
        if (loan.getBookInfoFormat().isFindaway()) {

            if (loan.getFindawayLoan() != null) {
                Utils.deleteRecursive(new File(App.getApplicationLocationAudios() + File.separator + loan.getFindawayLoan().getContentId()));
            }

        } else {

            Collection<File> fileCollection = FileUtils.listFiles(new File(App.getApplicationLocationFullBook()), null, true);
            List<Loan> loans = getAllLoans();
            for (File file : fileCollection)
                if (isFileOfLoan(file.getName(), loan.getFullRecordId(), loans))
                    file.delete();
        }
    }


    public boolean hasLoanResourcesOnDisk(Loan loan) {

        // Findaway loans count as present when their audio folder exists. Other loans need a file
        // whose name equals the full record id, ignoring case, so stream files named
        // recordId+streamId do not count.
        if (loan.getBookInfoFormat().isFindaway()) {
            if (loan.getFindawayLoan() != null) {
                File ff = new File(App.getApplicationLocationAudios() + File.separator + loan.getFindawayLoan().getContentId());
                return ff.exists();
            } else {
                return false;
            }
        } else {
            File downloadedBook = this.isBookAlreadyDownloaded(loan.getFullRecordId());
            return downloadedBook != null;
        }
    }

    /**
     * Load existing metadata from a .epub.
     * If any of the book-info is empty, we insert it from epub metadata
     *
     * @param fullRecordId {@code String}
     */
    @Override
    public void handleMetadataFromFreeEpub(String fullRecordId) {

        final BookInfo bookInfo;

        // These two lines sit outside the try block. A missing loan or book therefore throws to
        // the caller instead of being swallowed.
        Loan freeLoan = getLoanByRecordId(fullRecordId);
        bookInfo = freeLoan.getBook().getBookInfo();

        try {
            EpubReader reader = new EpubReader();
            // This is the same path that downloadFullBookFromLinkToDownloadFolder writes to.
            File file = new File(App.getApplicationLocationFullBook() + File.separator + fullRecordId);
            FileInputStream in = new FileInputStream(file);
            es.velvitro.ocs.epublib.domain.Book epub;
            // The finally block closes the stream even when parsing fails.
            try {
                epub = reader.readEpub(in);
            } finally {
                in.close();
            }

            // If metadata exists, and book-info does not, fill it
            if (epub.getCoverImage() != null) {
                // The cover is stored whenever its bytes decode to a bitmap, without checking for
                // an image already stored.
                byte[] decodedImage = epub.getCoverImage().getData();
                Bitmap coverImage = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
                if (coverImage != null)
                    bookInfo.storeImageBitmap(coverImage);
            }

            // A null field throws NullPointerException, which the catch below swallows. In that
            // case insertBookInfo is skipped, though the cover may already have been stored.
            if (bookInfo.getTitle().isEmpty())
                bookInfo.setTitle(epub.getTitle().toString());

            // Only the first author is used, and only when the list is not empty.
            if (bookInfo.getAuthor().isEmpty() && epub.getMetadata().getAuthors().size() > 0)
                bookInfo.setAuthor(epub.getMetadata().getAuthors().get(0).toString());

            if (bookInfo.getResume().isEmpty() && epub.getMetadata().getDescriptions().size() > 0)
                bookInfo.setResume(epub.getMetadata().getDescriptions().get(0).toString());

            // The record is saved even when no field changed.
            libraryDaoHelper.insertBookInfo(bookInfo);

        } catch (IOException | NullPointerException e) {
        }
    }


    public List<BookStream> getStreamBooks(String recordId) {
        return libraryDaoHelper.getBookStreamFromResourceId(recordId);
    }

    /**
     * Matches the second argument against the stream's href through the DAO, while
     * getStreamBooksByStreamId matches it against the stream id.
     */
    public BookStream getStreamBooks(String recordId, String streamId) {
        return libraryDaoHelper.getBookStreamFromResourceIdAndHref(recordId, streamId);
    }

    public BookStream getStreamBooksByStreamId(String recordId, String streamId) {
        return libraryDaoHelper.getBookStreamFromResourceIdAndStreamId(recordId, streamId);
    }

    /**
     * The DownloadAPI is registered before downloadToFile is called so that cancelDownload can
     * reach it. Callers then call startDownload on the returned object.
     */
    private DownloadAPI createDownloadApi(String recordId, File toFile, String downloadUrl, onDownloadBookListener listener) {
        DownloadAPI downloadAPI = new DownloadAPI(new DownloadBookProgressListener(listener));
        addDownloadLoanToMap(recordId, downloadAPI);
        downloadAPI.downloadToFile(downloadUrl, toFile, new DownloadBookSubscriber(toFile.getAbsolutePath(), listener));
        return downloadAPI;
    }

    /**
     * The latest DownloadAPI per record id is kept, and entries are never removed. Earlier
     * downloads for the same id, such as stream resources, are not reachable from cancelDownload.
     */
    private void addDownloadLoanToMap(String recordId, DownloadAPI downloadAPI) {
        loanDownloadAPIHashMap.put(recordId, downloadAPI);
    }

    /**
     * Ids with no registered download are ignored.
     */
    public void cancelDownload(String recordId) {
        if (loanDownloadAPIHashMap.containsKey(recordId))
            loanDownloadAPIHashMap.get(recordId).cancelDownload();
    }

    public void downloadFullBookFromLinkToDownloadFolder(Loan loan, @NotNull onDownloadBookListener listener) {

        // The suffix starts with "&", so the stored download URL must already carry a query
        // string.
        String downloadUrl = loan.getDownloadUrl() + "&format=OCS";
        File toFile = new File(App.getApplicationLocationFullBook() + File.separator + loan.getFullRecordId());
        // A record id that resolves outside the full-book folder, such as one containing "../",
        // makes the method return without starting a download and without calling the listener.
        if (!isInsideFolder(new File(App.getApplicationLocationFullBook()), toFile))
            return;

        createDownloadApi(loan.getFullRecordId(), toFile, downloadUrl, listener).startDownload();
    }

    // Check if it is already downloaded
    public File isBookAlreadyDownloaded(String recordId) {
        File path = new File(App.getApplicationLocationFullBook());
        if (path.exists()) {
            File[] files = path.listFiles();
            for (File f : files) {
                if (f.getName().equalsIgnoreCase(recordId)) {
                    return f;
                }
            }
        }
        return null;
    }

    public boolean isFindawayAlreadyDownload(String recordId) {
        // The loan is looked up again for every term, and a missing loan throws. A download counts
        // as complete from a progress of 99.
        return getLoanByRecordId(recordId).getFindawayLoan() != null &&
                getLoanByRecordId(recordId).getFindawayLoan().getFindawayResource() != null &&
                getLoanByRecordId(recordId).getFindawayLoan().getFindawayResource().checkout != null &&
                getLoanByRecordId(recordId).getFindawayLoan().getFindawayResource().checkout.accountId != null &&
                !getLoanByRecordId(recordId).getFindawayLoan().getFindawayResource().checkout.accountId.isEmpty() &&
                getLoanByRecordId(recordId).getBook().getDownloadProgress() >= 99;
    }

    public void downloadFreeResource(String downloadUrl, onDownloadBookListener listener) {
        final Uri downloadURI = Uri.parse(downloadUrl);
        // With no recordId parameter, id is null, and string concatenation names the target file
        // "null".
        String id = downloadURI.getQueryParameter("recordId");

        File toFile = new File(App.getApplicationLocationFullBook() + File.separator + id);
        if (!isInsideFolder(new File(App.getApplicationLocationFullBook()), toFile))
            return;

        createDownloadApi(id, toFile, downloadUrl, listener).startDownload();
    }

    /**
     * Example: folder /a/books and file /a/books/../x give the canonical path /a/x, which is
     * rejected. The trailing separator also rejects /a/books2/x. Any IOException counts as
     * outside.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void getResourcesBookFromBookIdAndHref(String recordId, String streamId, onDownloadBookListener listener) {
        Loan loan = libraryDaoHelper.getLoandByRecordId(recordId);

        if (loan != null) {
            downloadResourcesBook(loan, streamId, listener);
        }
    }

    public void downloadResourcesBook(Loan loan, String streamId, onDownloadBookListener listener) {

        // The download is registered under the full record id, replacing any earlier entry for the
        // same book in the map.
        String downloadUrl = loan.getDownloadUrl() + "&format=OCS&streamId=" + streamId;
        String fileName = App.getApplicationLocationFullBook() + File.separator + getStreamBookFileName(loan.getFullRecordId(), streamId);
        File toFile = new File(fileName);

        createDownloadApi(loan.getFullRecordId(), toFile, downloadUrl, listener).startDownload();
    }

    /**
     * Spaces and dots become underscores: for example, "rec 1" with "ch.2" gives "rec_1ch_2".
     */
    private String getStreamBookFileName(String recordId, String streamId) {
        return String.valueOf(recordId + streamId)
                .replace(" ","_")
                .replace(".","_");
    }

    /**
     * Each pending entry is expected to look like ".../checkouts/{checkoutId}/...?streamId=s1".
     * The segment after "checkouts" is looked up as a loan id. Entries without that shape stay
     * pending.
     */
    public void requestPendingResources() {
        Log.d(this.getClass().getName(), "Request Pending Resources");
        //Lets get the pending actions one by one
        for (String pendingResources : AppStates.sharedAppStates().getPendingResourcesRequest()) {
            Log.d(this.getClass().getName(), pendingResources);

            int checkoutIndex = Uri.parse(pendingResources).getPathSegments().indexOf("checkouts");
            String streamId = Uri.parse(pendingResources).getQueryParameter("streamId");

            //lets check if we can do the request properly
            if (checkoutIndex >= 0 && streamId != null && !streamId.isEmpty()) {
                String checkoutId = Uri.parse(pendingResources).getPathSegments().get(checkoutIndex + 1);
                Loan loan = getLoanByLoanId(checkoutId);

                // The entry is removed before the download starts, and it is removed even when no
                // loan matches.
                AppStates.sharedAppStates().removePendingResourcesRequest(pendingResources);
                if (loan != null)
                    downloadResourcesBook(loan, streamId, null);
            }
        }
    }

    public File isStreamBookAlreadyDownloaded(String recordId, String streamId) {
        String fileName = getStreamBookFileName(recordId, streamId);

        File path = new File(App.getApplicationLocationFullBook());
        if (path.exists()) {
            File[] files = path.listFiles();
            for (File f : files) {
                // ".epub" is stripped before the case-insensitive comparison, so both "rec_1ch_2"
                // and "rec_1ch_2.epub" match.
                if (f.getName().replace(".epub", "").equalsIgnoreCase(fileName) && f.exists()) {
                    return f;
                }
            }
        }
        return null;
    }

    public void removeStreamResources(String recordId) {

        // Only streams stored for the record are considered, so stream files not listed in the DAO
        // stay on disk.
        for (BookStream stream : getStreamBooks(recordId)) {
            File file = isStreamBookAlreadyDownloaded(recordId, stream.getStreamId());
            if ((file != null) && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The href of the last reading is preferred when it is not empty. Otherwise the first stored
     * stream's id is used, and "" when there is neither.
     */
    public String getLastStreamIdReading(String recordId) {
        LastReading lastReading = getLastReading(recordId);
        if (lastReading != null) {
            if (!(lastReading.getHref()).isEmpty()) {
                return lastReading.getHref();
            }
        }

        if (!(getStreamBooks(recordId)).isEmpty()) {
            BookStream stream = (getStreamBooks(recordId)).get(0);

            if (stream != null) {
                return stream.getStreamId();
            }
        }
        return "";
    }

    public void addBookStreams(List<BookStream> bookStreamList) {
        libraryDaoHelper.insertBookStream(bookStreamList);
    }

    public void updateBookDownloadProgress(Book book, int progress) {
        // The value is set on the given object and then persisted through updateBook.
        book.setDownloadProgress(progress);
        libraryDaoHelper.updateBook(book);
    }

    public void setSortByPreferences(SORT_PREFERENCE type) {
        // The enum's numeric value is what AppStates stores, and the getter below returns that
        // number.
        AppStates.sharedAppStates().setLibrarySortPreference(type.getNumVal());
    }

    public int getSortByPreferences() {
        return AppStates.sharedAppStates().getLibrarySortPreference();
    }


    public void insertBookInfo(BookInfo bookInfo) {
        libraryDaoHelper.insertBookInfo(bookInfo);
    }

    /**
     * Update book format file
     */
    public void updateBookFormatFile(Loan loan, Download download) {
        // Example: a download whose text contains "application/epub+zip" turns format "X" into
        // "X_EPUB". Epub is checked before pdf, and every call appends again. When no extension is
        // found, nothing is written.
        if (loan != null && loan.getBook() != null && loan.getBook().getBookInfo() != null) {
            BookInfo bookInfo = loan.getBook().getBookInfo();
            String extension = "";
            if (download.toString().contains("epub+zip")) {
                extension = "EPUB";
            } else if (download.toString().contains("pdf")) {
                extension = "PDF";
            }
            if (!extension.isEmpty()) {
                bookInfo.setFileFormat(bookInfo.getFileFormat() + "_" + extension);
                libraryDaoHelper.insertBookInfo(bookInfo);
                loan.updateBookInfo();
            }
        }
    }
}
