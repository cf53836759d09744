/*
 * Syncs the patron's loans from the library server into the local database behind
 * LibraryDaoHelper. getCompleteRequestLoans chains three stages: fetch active loans and reconcile
 * the stored ones, fetch record information for loans missing book data, then fetch stream details
 * for loans missing streams. Every stage reads loans back from libraryDaoHelper, so each one sees
 * what the earlier stages wrote. Per-record failures are replaced with empty responses, so one bad
 * record does not stop the rest. Annotation, media and last-reading requests start as separate
 * subscriptions per loan and are not part of the returned Completable.
 */
package velvitro.reader.library.model.network;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.library.model.dao.BookInfo;
import velvitro.reader.library.model.dao.BookStream;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.LibraryDaoHelper;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.model.network.response.CheckoutInfoResponse;
import velvitro.reader.library.model.network.response.CheckoutLoanResponse;
import velvitro.reader.library.model.network.response.CheckoutLoanStreamResponse;
import velvitro.reader.library.model.network.response.LastReadingResponse;
import velvitro.reader.nubePlayer.model.NubePlayerInteractImpl;
import velvitro.reader.reader.annotations.model.AnnotationInteractImpl;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkModule;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProviderLibraryServices {

    private NetworkModule networkModule;
    private AnnotationInteractImpl mAnnotationInteract;
    private LibraryDaoHelper libraryDaoHelper;
    private NubePlayerInteractImpl mNubePlayerInteract;

    /**
     * Each instance creates its own network module reference and its own DAO and interactor
     * helpers.
     */
    public ProviderLibraryServices() {
        networkModule = NetworkModule.instance();
        mAnnotationInteract = new AnnotationInteractImpl();
        libraryDaoHelper = new LibraryDaoHelper();
        mNubePlayerInteract = new NubePlayerInteractImpl();
    }

    /**
     * The last-reading API uses the app's BASE_URL resource, while loans use the library URL from
     * AppStates. Both URLs are read again on every call.
     */
    public LastReadingService providerLastReadingService () {
        return networkModule.provideCall(App.getContext().getString(R.string.BASE_URL)).create(LastReadingService.class);
    }

    public LoanNetworkService providerLoanNetworkService () {
        return networkModule.provideCall(AppStates.sharedAppStates().getKeyPrefLibraryUrl()).create(LoanNetworkService.class);
    }

    /**
     * Nothing runs until the Completable is subscribed. It completes after all three stages
     * finish, and it fails if the active-loans request fails or a handler throws.
     */
    public Completable getCompleteRequestLoans () {
        return providerLoanNetworkService ().getActiveLoans(AppStates.sharedAppStates().getVelvitroUserId())
                .flatMapObservable(new Func1<List<CheckoutLoanResponse>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(List<CheckoutLoanResponse> list) {
                        Log.i(getClass().getName(), "------Resquest Loan ------");
                        // The reconcile step runs before getAllLoans is read, so the follow-up
                        // requests cover newly inserted loans and skip deleted ones.
                        handleLoansFromResponse(list);
                        for (Loan loan : libraryDaoHelper.getAllLoans())
                            requestLastReadingFromLoan(loan);
                        // concatMap sends the info requests one at a time, in the order of the
                        // stored loans.
                        return Observable.from(getCheckoutIds())
                                .concatMap(id -> {
                                    Loan loan = libraryDaoHelper.getLoandByRecordId(id);
                                    // Info is fetched only when the loan has no book, its file
                                    // format is empty, or it has no format. The null check comes
                                    // first so the later calls are skipped for a loan without a
                                    // book. Any other loan gets a placeholder so the stream keeps
                                    // one item per id.
                                    if (loan.getBook() == null ||
                                            loan.getBook().getBookInfo().getFileFormat().isEmpty() ||
                                            loan.getBookInfoFormat() == null)
                                        return providerLoanNetworkService ().getLoanInformation(loan.getRecordId())
                                                .subscribeOn(Schedulers.io())
                                                .doOnSuccess(response -> handleLoansInfoFromResponse(loan, response))
                                                .onErrorResumeNext(e -> Single.just(new CheckoutInfoResponse()))
                                                .toObservable();
                                    // The collected responses are thrown away. Only a freshly read
                                    // id list passes to the stream stage.
                                    return Observable.just(new CheckoutInfoResponse())
                                                .subscribeOn(Schedulers.io());
                                }).toList()
                                .concatMap(list1 -> Observable.just(getCheckoutIds())
                                        .subscribeOn(Schedulers.io()));
                    }
                }).flatMap(list -> {
                    return Observable.from(list)
                            .concatMap(id -> {
                                Loan loan = libraryDaoHelper.getLoandByRecordId(id);
                                // A stream request is skipped only when all three hold: stored
                                // streams exist and are non-empty, the loan is neither audio nor
                                // video or already has a media id, and it is not OCS or is EPUB or
                                // PDF. For example, an audio loan with stored streams but an empty
                                // media id is still requested.
                                if ( libraryDaoHelper.getBookStreamFromResourceId(id) != null &&
                                        !libraryDaoHelper.getBookStreamFromResourceId(id).isEmpty() &&
                                        ((!loan.getBookInfoFormat().isAudio() && !loan.getBookInfoFormat().isVideo()) ||
                                        !loan.getBook().getBookInfo().getMediaId().isEmpty()) &&
                                        (!loan.getBookInfoFormat().isOCS() || loan.getBookInfoFormat().isEpub() ||
                                        loan.getBookInfoFormat().isPdf())) {
                                    return Observable.just(new CheckoutLoanStreamResponse())
                                            .subscribeOn(Schedulers.io());
                                }
                                return providerLoanNetworkService ().getLoanStream(
                                        loan.getRecordId(), getOptionsStreams(id)
                                ).subscribeOn(Schedulers.io())
                                        .doOnSuccess(response -> handleLoansInfoStreamFromResponse(id, response))
                                        .onErrorResumeNext(e -> Single.just(new CheckoutLoanStreamResponse()))
                                        .toObservable();
                            }).toList()
                            .concatMap(list1 ->
                                    Observable.just(getCheckoutIds())
                                    .subscribeOn(Schedulers.io()));
                }).toCompletable();
    }

    /**
     * Returns the full record ids of every stored loan, read from the database on each call so it
     * reflects the latest inserts and deletes.
     */
    private List<String> getCheckoutIds() {
        List<String> ids = new ArrayList<>();
        for (Loan loan : libraryDaoHelper.getAllLoans())
            ids.add(loan.getFullRecordId());
        return ids;
    }

    /**
     * Builds the stream query options. For example, a video loan with no issue date gives
     * {format=VIDEO}, and a plain ebook with no issue date gives an empty map.
     */
    private Map<String, String> getOptionsStreams(String resourceId) {
        Map<String, String> options = new HashMap<>();
        Loan loan = libraryDaoHelper.getLoandByRecordId(resourceId);
        String format = "";
        if (loan.getBookInfoFormat().isAudio())
            format = "AUDIO";
        else if (loan.getBookInfoFormat().isVideo())
            format = "VIDEO";
        if (!loan.getIssueDate().isEmpty())
            options.put("issueDate", loan.getIssueDate());
        if (!format.isEmpty())
            options.put("format", format);
        return options;
    }

    /**
     * A null list leaves the store untouched. Otherwise each response is inserted, then any stored
     * loan whose id matches no response id (ignoring case) is deleted, unless its id is empty or
     * its format is free. An empty list therefore deletes every non-free loan with an id.
     */
    private void handleLoansFromResponse(List<CheckoutLoanResponse> list) {
        if (list == null) return;
        for (CheckoutLoanResponse loan : list) {
            libraryDaoHelper.insertLoan(new Loan(loan));
        }
        for (Loan loan : libraryDaoHelper.getAllLoans()) {
            boolean isDeleted = true;
            for (CheckoutLoanResponse response : list) {
                if (loan.getId().equalsIgnoreCase(response.getId()))
                    isDeleted = false;
            }
            if (isDeleted && !loan.getId().isEmpty() && !loan.getBookInfoFormat().isFree()) {
                libraryDaoHelper.deleteBook(loan.getRecordId());
            }
        }
    }

    /**
     * Builds a BookInfo from the record response and stores it.
     */
    private void handleLoansInfoFromResponse(Loan loan, CheckoutInfoResponse response) {
        Log.i(getClass().getName(), "------Resquest Loan Information------");
        BookInfo bookInfo = new BookInfo(response);
        libraryDaoHelper.insertBookInfo(bookInfo);
    }

    /**
     * Updates the stored BookInfo with size, combined format and media id, then stores the streams
     * tagged with the loan's full record id. When the response has no streams, stored streams are
     * left alone.
     */
    private void handleLoansInfoStreamFromResponse(String resourceId, CheckoutLoanStreamResponse response) {
        Log.i(getClass().getName(), "------Resquest Loan Stream------");
        Loan loan = libraryDaoHelper.getLoandByRecordId(resourceId);
        BookInfo bookInfo = loan.getBook().getBookInfo();
        bookInfo.setFileSize(response.getSize());
        bookInfo.setFormat(response.getFormat());
        bookInfo.setMediaId(response.getMediaId());

        libraryDaoHelper.insertBookInfo(bookInfo);
        List<BookStream> streamList = new ArrayList<>();
        if (response.getStreams() != null) {
            for (CheckoutLoanStreamResponse.StreamsResponse streamsResponse : response.getStreams()) {
                BookStream bookStream = new BookStream(streamsResponse);
                bookStream.setResourceId(loan.getFullRecordId());
                streamList.add(bookStream);
            }
            libraryDaoHelper.insertBookStream(streamList);
        }
    }

    /**
     * Requests annotations for OCS books and player media for audio or video loans. Every loan
     * then gets a last-reading request that runs on the io scheduler, and its errors are only
     * logged.
     */
    private void requestLastReadingFromLoan (Loan loan) {
        if (loan.getBookInfoFormat().isOCS())
            mAnnotationInteract.requestAnnotationsFromBookId(loan.getFullRecordId());
        else if (loan.getBookInfoFormat().isAudio() || loan.getBookInfoFormat().isVideo())
            mNubePlayerInteract.getNubePlayerMedia(loan);
        providerLastReadingService().getLastReading(AppStates.sharedAppStates().getLibraryId(),
                AppStates.sharedAppStates().getVelvitroUserId(),
                loan.getFullRecordId())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(response -> {
                    if (response != null)
                        handleLoansLastReadingFromResponse(response);
                }).subscribe(response -> { },
                        e -> Log.e(getClass().getName(), "Last reading request failed", e));
    }

    /**
     * The server copy is stored only when there is no local record or its timestamp is strictly
     * newer. With local 1000 and server 1000, the local record stays.
     */
    private void handleLoansLastReadingFromResponse(LastReadingResponse response) {
        LastReading lastReading = libraryDaoHelper.getLastReading(response.getBookId());
        if (lastReading == null || response.getDateLastRead() > lastReading.getDateLastRead())
            libraryDaoHelper.insertLastReading(response.getLastReading());
    }

}
