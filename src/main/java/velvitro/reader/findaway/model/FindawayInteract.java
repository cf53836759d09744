/*
 * Callback contracts for audiobook work: one reports a fetched resource or an error, the other a
 * download's result or error along with progress updates for a loan.
 */
package velvitro.reader.findaway.model;

import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.library.model.dao.Loan;

public interface FindawayInteract {
    interface onFindawayResources {
        void onSuccess(FindawayResource findawayResource);

        void onError(String message);
    }

    interface onDownloadFindawayResourceListener {
        void onSuccess(FindawayResource findawayResource);

        void onError(String message);

        void onProgressUpdated(Loan loan, int progress);
    }
}
