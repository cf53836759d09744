package velvitro.reader.library.model;

import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.utils.network.download.Download;

/**
 * Access to offline last-reading records and loans, plus the requests that fetch or change them.
 */
public interface LibraryInteract {

    /**
     * Add book to database for read it offline.
     *
     * @param curLastReading    book curLastReading
     * @param addCountBookCount true if user close book with in progress this action add 1 in book count if not, not add it
     */
    void addLastReading(LastReading curLastReading, Boolean addCountBookCount);

    /**
     * Delete book from database if user remove it from offline area.
     *
     * @param lastReading book to remove
     */
    void removeLastReading(LastReading lastReading);

    /**
     * Returns the lastReading by lastReadingKey
     *
     * @param key the key of lastReading
     * @return the lastReading
     */
    LastReading getLastReading(String key);


    /**
     * The listener receives the outcome: a loan, a request to refresh the loan data, or an error
     * message.
     */
    void requestActiveLoan(OnGetActiveLoanListener listener);


    interface OnGetActiveLoanListener {
        void onRequestOnCompleted();

        void onSuccess(Loan loan);

        void onNeedRefreshDataLoans();

        void onError(String message);
    }

    /**
     * delete a loan from database
     * @param loan contains the id and the loanId field
     */
    void removeLoan(Loan loan);

    /**
     * This overload takes no listener, so the caller gets no callback from it.
     */
    void requestActiveLoan();

    void handleMetadataFromFreeEpub(String url);

    /**
     * The parameter is named integerId but holds a String.
     */
    String getTitleBookByResourceId(String integerId);

    Loan getLoanByRecordId(String recordId);


    interface OnReturnLoanListener {
        void onSuccess();

        void onError(String message);
    }


    interface OnGetStreamingUrl {

        void onSuccess(String baseUrl);

        void onError(String message);
    }


    Loan getLoanByLoanId(String loanId);

    interface onDownloadBookListener {

        void onProgressUpdated(Download download);

        void onSuccess(String localPath);

        void onError(String errorCause);
    }
}
