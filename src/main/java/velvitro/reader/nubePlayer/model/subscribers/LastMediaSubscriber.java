/*
 * Receives a LastMediaResponse from a last-media call and upserts the matching LastReading row,
 * keyed by the media id. With the one-argument constructor, the request's own model is also kept,
 * so a failed call still records the position locally.
 */
package velvitro.reader.nubePlayer.model.subscribers;

import velvitro.reader.App;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.LastReadingDao;
import velvitro.reader.nubePlayer.model.network.response.LastMediaResponse;

import rx.Subscriber;

public class LastMediaSubscriber extends Subscriber<LastMediaResponse> {

    private LastReadingDao lastReadingDao;
    private LastMediaResponse lastMediaResponse;

    public LastMediaSubscriber() {
        lastReadingDao = App.appDatabaseInstance().getLastReadingDao();
    }

    /**
     * The given model is the fallback saved from onError, used only when this constructor was
     * called.
     */
    public LastMediaSubscriber(LastMediaResponse lastMediaResponse) {
        lastReadingDao = App.appDatabaseInstance().getLastReadingDao();
        this.lastMediaResponse = lastMediaResponse;

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (lastMediaResponse != null) {
            updateLastReadingMedia(lastMediaResponse);
        }
    }

    @Override
    public void onNext(LastMediaResponse model) {
        updateLastReadingMedia(model);
    }

    private void updateLastReadingMedia(LastMediaResponse model) {
        LastReading lastReading = lastReadingDao.findByBookId(model.getMediaId());
        if (lastReading == null){
            lastReading = new LastReading();
        }
        // An empty local id is always replaced by the model's id. A non-empty one is only
        // overwritten when the model carries a non-empty id, so a blank server id never erases a
        // stored one.
        if (lastReading.getId().isEmpty()){
            lastReading.setId(model.getId());
        }else{
            if (!model.getId().isEmpty()){
                lastReading.setId(model.getId());
            }
        }
        lastReading.setBookId(model.getMediaId());
        lastReading.setDateLastRead(model.getLastView());
        lastReading.setProgress(model.getPercentage());
        lastReading.setHref(model.getChapter());
        // The numeric media position is stored in the CFI column as its decimal text, for example
        // 125 becomes "125".
        lastReading.setContentCfi(String.valueOf(model.getPosition()));
        lastReadingDao.insert(lastReading);
    }
}
