/*
 * Finds the streaming URL for one loan in a list of checkout loans and hands it to a listener.
 * onNext matches entries to the loan by id; for Findaway-format loans the matched download URL is
 * resolved through a second network call into a player URL, otherwise it is passed on directly.
 * Errors from either request reach the same listener's onError.
 */
package velvitro.reader.library.model.subscribers;

import java.util.List;

import velvitro.reader.findaway.model.network.ProviderFindawayService;
import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.model.network.response.CheckoutLoanResponse;
import velvitro.reader.utils.AppStates;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class StreamingUrlSubscriber implements Observer<List<CheckoutLoanResponse>> {

    private LibraryInteract.OnGetStreamingUrl mOnGetStreamingUrl;
    private Loan mLoan;

    public StreamingUrlSubscriber(Loan loan, LibraryInteract.OnGetStreamingUrl onGetStreamingUrl) {
        mOnGetStreamingUrl = onGetStreamingUrl;
        mLoan = loan;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        mOnGetStreamingUrl.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(List<CheckoutLoanResponse> checkoutLoanResponse) {
        // Id comparison ignores case; each matching entry triggers its own callback, so duplicates
        // in the list report more than once, and no match produces no callback at all.
        for (CheckoutLoanResponse checkoutLoanUrl : checkoutLoanResponse) {
            if (checkoutLoanUrl.getId().equalsIgnoreCase(mLoan.getId())) {
                if (mLoan.getBookInfoFormat().isFindaway()) {
                    handleFindwayNubePlayerUrl(checkoutLoanUrl.getDownloadUrl());
                } else {
                    mOnGetStreamingUrl.onSuccess(checkoutLoanUrl.getDownloadUrl());
                }
            }
        }
    }

    private void handleFindwayNubePlayerUrl(String downloadUrl) {
        ProviderFindawayService apiFindawayProviderService = new ProviderFindawayService();
        Observable<FindawayResource> findawayResourcesService =
                apiFindawayProviderService.providerFindawayNetworkService(AppStates.sharedAppStates().getKeyPrefLibraryUrl()).getFindawayResources(downloadUrl).toObservable();

        // The lookup is subscribed on the io scheduler and no observeOn is applied here, so its
        // callbacks arrive on a background thread.
        findawayResourcesService.subscribeOn(Schedulers.io()).subscribe(new Subscriber<FindawayResource>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mOnGetStreamingUrl.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(FindawayResource findawayResource) {
                mOnGetStreamingUrl.onSuccess(findawayResource.getUrlNubePlayerUrl());
            }
        });
    }
}
