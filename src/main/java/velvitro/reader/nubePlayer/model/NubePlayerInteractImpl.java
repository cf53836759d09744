/*
 * Syncs the reading position of a loaned item with the remote last-media service and mirrors it
 * into the local LastReading table. requestPostNubePlayerMedia picks POST or PUT based on whether
 * a local record with an id already exists. Every request is run on the io scheduler and ends in a
 * LastMediaSubscriber, which writes the result back through the DAO. That local write is what lets
 * later calls find the id and switch to PUT.
 */
package velvitro.reader.nubePlayer.model;

import java.util.UUID;

import velvitro.reader.App;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.LastReadingDao;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.nubePlayer.model.network.ProviderNubePlayerServices;
import velvitro.reader.nubePlayer.model.network.response.LastMediaResponse;
import velvitro.reader.nubePlayer.model.subscribers.LastMediaSubscriber;
import velvitro.reader.utils.AppStates;

import rx.schedulers.Schedulers;

public class NubePlayerInteractImpl {

    private ProviderNubePlayerServices mProviderNubePlayerServices;
    private LastReadingDao lastReadingDao;

    public NubePlayerInteractImpl() {
        mProviderNubePlayerServices = new ProviderNubePlayerServices();
        lastReadingDao = App.appDatabaseInstance().getLastReadingDao();
    }

    private void postNubePlayerMedia(LastMediaResponse lastMediaResponse) {
        mProviderNubePlayerServices.providerLastReadingService()
                .postLastMedia(lastMediaResponse.getMediaId(), AppStates.sharedAppStates().getVelvitroUserId(), lastMediaResponse)
                .subscribeOn(Schedulers.io())
                .subscribe(new LastMediaSubscriber(lastMediaResponse));
    }

    private void putNubePlayerMedia(LastMediaResponse modelSend) {
        mProviderNubePlayerServices.providerLastReadingService()
                .putLastMedia(modelSend.getMediaId(), modelSend.getId(), modelSend)
                .subscribeOn(Schedulers.io())
                .subscribe(new LastMediaSubscriber(modelSend));
    }

    /**
     * The subscriber has no fallback model here, so a failed fetch leaves the local table
     * unchanged; only a successful response is stored.
     */
    public void getNubePlayerMedia(Loan loan) {
        mProviderNubePlayerServices.providerLastReadingService()
                .getLastMedia(loan.getBook().getBookInfo().getMediaId(), AppStates.sharedAppStates().getVelvitroUserId())
                .subscribeOn(Schedulers.io())
                .subscribe(new LastMediaSubscriber());
    }

    /**
     * Con este método se podra hacer las request de reading position
     */
    public void requestPostNubePlayerMedia(String loanId, String chapterHref, int mediaTime, double percentage) {
        // The loan id doubles as the media id, both for this lookup and for the request body.
        LastReading inputReading = lastReadingDao.findByBookId(loanId);
        // A missing row and a row with a null or empty id are treated alike as a first sync.
        boolean isNew = inputReading == null || inputReading.getId() == null || inputReading.getId().isEmpty();
        LastMediaResponse modelSend = new LastMediaResponse();
        modelSend.setMediaId(loanId);
        if (isNew) {
            // A first sync gets a new random id. After the POST, the subscriber stores this id
            // locally, whether the call succeeds or fails, so the next call for the same loan
            // finds it and takes the PUT branch.
            modelSend.setId(UUID.randomUUID().toString());
        } else {
            modelSend.setId(inputReading.getId());
        }
        modelSend.setChapter(chapterHref);
        modelSend.setPosition(mediaTime);
        modelSend.setPercentage(percentage);
        // The last-view time is the device clock in epoch milliseconds.
        modelSend.setLastView(System.currentTimeMillis());
        if (isNew) {
            postNubePlayerMedia(modelSend);
        } else {
            putNubePlayerMedia(modelSend);
        }


    }
}
