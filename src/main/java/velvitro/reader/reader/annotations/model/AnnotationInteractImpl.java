/*
 * Keeps reader annotations and bookmarks in a local store and mirrors them to the library server,
 * with the local copy as the working state. Writes go to the DAO first and are then posted, put or
 * deleted remotely on the io scheduler; sync and deleted flags on each Annotation record what the
 * server has not yet confirmed. requestAnnotationsFromBookId reconciles a whole book: newer server
 * copies overwrite local ones, newer local ones are pushed, and local records missing from the
 * server are posted or dropped according to those flags. Network failures are ignored, and the
 * flags carry the work over to the next reconciliation.
 */
package velvitro.reader.reader.annotations.model;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.annotations.model.dao.AnnotationDaoHelper;
import velvitro.reader.reader.annotations.model.json.ReadiumCfiAnnotationJSON;
import velvitro.reader.reader.annotations.model.network.AnnotationProviderService;
import velvitro.reader.reader.annotations.model.network.response.AnnotationResponse;
import velvitro.reader.utils.AppStates;

import rx.Observer;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AnnotationInteractImpl {

    private final AnnotationProviderService mAnnotationProviderService;
    private final AnnotationDaoHelper mAnnotationDaoHelper;
    private final Gson gson;


    public AnnotationInteractImpl() {

        // The library URL is read once here, so this instance keeps using the library that was
        // current when it was created.
        mAnnotationProviderService = new AnnotationProviderService(AppStates.sharedAppStates().getKeyPrefLibraryUrl());
        mAnnotationDaoHelper = new AnnotationDaoHelper();
        gson = new Gson();
    }

    public boolean hasBookmarkBetweenContents(String recordId, String idref, String init, String end) {
        return mAnnotationDaoHelper.hasBookmarkBetweenContents(recordId, idref, init, end);
    }

    public void addBookmark(Annotation annotation) {
        addOrUpdateAnnotation(annotation);
    }

    /**
     * A bookmark is an annotation, so removing one goes through the same soft delete and remote
     * delete as any annotation; nothing happens when no bookmark matches.
     */
    public void removeBookmark(String recordId, String idref, String init, String end) {
        Annotation bookmark = mAnnotationDaoHelper.findBookmarkBetweenContent(recordId, idref, init, end);
        if (bookmark != null)
            removeAnnotation(bookmark);
    }

    public void removeBookmark(String recordId, int startIndex) {
        Annotation bookmark = mAnnotationDaoHelper.findBookmarInPage(recordId, startIndex);
        if (bookmark != null)
            removeAnnotation(bookmark);
    }

    public void requestAnnotationsFromBookId(String bookId) {
        mAnnotationProviderService
                .providerVelvitroReaderNetworkService()
                .getAnnotations(AppStates.sharedAppStates().getLibraryId(),
                        AppStates.sharedAppStates().getVelvitroUserId(), bookId)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(new Action1<List<AnnotationResponse>>() {
                    @Override
                    public void call(List<AnnotationResponse> annotationsResponse) {

                        Log.i(getClass().getName(), "------Resquest Annotations  ------");
                        List<String> listAnnotations = new ArrayList<>();
                        if (annotationsResponse != null) {
                            for (AnnotationResponse annotationResponse : annotationsResponse) {

                                Annotation annotationStored = mAnnotationDaoHelper.getAnnotationByBookIdAndAnnotationId(annotationResponse.getBookId(), annotationResponse.getId());

                                // A missing local copy or an older local date takes the server
                                // copy, and a newer local date pushes the local copy; for example,
                                // local 5 against server 3 sends a PUT. Equal dates change
                                // nothing.
                                if (annotationStored == null || annotationStored.getDate() < annotationResponse.getCreateDate()) {
                                    mAnnotationDaoHelper.addOrUpdateAnnotation(new Annotation(annotationResponse));

                                } else if (annotationStored.getDate() > annotationResponse.getCreateDate()) {
                                    putAnnotation(annotationStored);
                                }

                                // Every server id is recorded whichever branch ran, so the second
                                // pass can tell which local records the server knows.
                                listAnnotations.add(annotationResponse.getId());
                            }
                        }

                        // The list is read after the first pass, so it includes the server copies
                        // just stored.
                        for (Annotation localAnnotation : getAnnotationsByBookId(bookId)) {
                            if (listAnnotations.contains(localAnnotation.getAnnotationId())) {
                                // The server still has this record but it is deleted locally,
                                // which means the earlier remote delete was not confirmed, so it
                                // is sent again.
                                if (localAnnotation.isDeleted()) {
                                    removeAnnotation(localAnnotation);
                                }
                            } else if (!listAnnotations.contains(localAnnotation.getAnnotationId())) {
                                // A record absent from the server that is neither deleted nor
                                // synced is a local creation still to post. Otherwise its absence
                                // on the server means it is removed locally.
                                if (!localAnnotation.isDeleted() && !localAnnotation.isSync()) {
                                    postAnnotation(localAnnotation);
                                } else {
                                    mAnnotationDaoHelper.deleteAnnotation(localAnnotation);
                                }
                            }
                        }
                    }
                })
                .onErrorReturn(throwable -> null)
                .subscribe();
    }

    /**
     * Removal is a soft delete: the record stays in the store, flagged as deleted, until the
     * server confirms.
     */
    public void removeAnnotation(Annotation annotationToRemove) {
        deleteAnnotation(annotationToRemove);
    }

    /**
     * Parses the reader's JSON and reuses any stored annotation with the same content CFI, so
     * marking the same range again updates that record instead of adding another. The caller's
     * flags, ids, color, current progress and note are then written over it, and a null note
     * becomes an empty string. Nothing is saved here.
     */
    public Annotation buildAnnotationfromJson(String recordId, String idref, String response, boolean isBookmark, boolean isDeleted, String annotationNote) {
        Log.d(getClass().getName(), response);
        ReadiumCfiAnnotationJSON readiumCfiAnnotation = gson.fromJson(response, ReadiumCfiAnnotationJSON.class);

        Annotation annotation = new Annotation(readiumCfiAnnotation);

        Log.d(getClass().getName(), annotation.getAnnotationId());

        Annotation annotationContentCfi = mAnnotationDaoHelper.findAnnotationByContentCfi(recordId, annotation.getContentCFI());
        if (annotationContentCfi == null) {
            annotationContentCfi = annotation;
        }

        annotationContentCfi.setDeleted(isDeleted);
        annotationContentCfi.setBookmark(isBookmark);
        annotationContentCfi.setBookId(recordId);
        annotationContentCfi.setIdref(idref);
        annotationContentCfi.setColor(annotation.getColor());
        annotationContentCfi.setProgress(getCurrentProgress(recordId));
        annotationContentCfi.setNotes(annotationNote == null ? "" : annotationNote);

        return annotationContentCfi;
    }

    public void addOrUpdateAnnotation(Annotation annotation) {
        // Existence is checked before the write, because after it every annotation would look
        // stored and would only ever be sent as a PUT.
        boolean isNew = mAnnotationDaoHelper.getAnnotationByBookIdAndAnnotationId(annotation.getBookId(), annotation.getAnnotationId()) == null;
        mAnnotationDaoHelper.addOrUpdateAnnotation(annotation);

        if (isNew) {
            postAnnotation(annotation);
        } else {
            putAnnotation(annotation);
        }
    }

    private void putAnnotation(Annotation annotation) {
        mAnnotationProviderService
                .providerVelvitroReaderNetworkService()
                .putAnnotation(annotation.getAnnotationId(), new AnnotationResponse(annotation))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AnnotationResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AnnotationResponse annotationResponse) {

                    }
                });
    }

    private void postAnnotation(Annotation annotation) {
        mAnnotationProviderService
                .providerVelvitroReaderNetworkService()
                .postAnnotation(new AnnotationResponse(annotation))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> {
                    // The record is marked unsynced and saved before the request, so a failed POST
                    // leaves sync false, and the next reconciliation posts it again.
                    annotation.setSync(false);
                    mAnnotationDaoHelper.addOrUpdateAnnotation(annotation);
                })
                .doOnSuccess(annotationResponse -> {
                    // Only a successful response sets sync, and the object is saved again with the
                    // flag.
                    annotation.setSync(true);
                    mAnnotationDaoHelper.addOrUpdateAnnotation(annotation);
                })
                .onErrorReturn(throwable -> null)
                .subscribe();
    }

    private void deleteAnnotation(Annotation annotation) {
        mAnnotationProviderService
                .providerVelvitroReaderNetworkService()
                .deleteAnnotation(annotation.getAnnotationId())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> {
                    // The record is kept as deleted and unsynced until the server answers, so the
                    // next reconciliation sends a failed DELETE again if the server still lists
                    // the record.
                    annotation.setSync(false);
                    annotation.setDeleted(true);
                    mAnnotationDaoHelper.addOrUpdateAnnotation(annotation);
                })
                .doOnSuccess(response -> {
                    annotation.setSync(true);
                    // Once the server confirms, the row is removed from the local store.
                    mAnnotationDaoHelper.deleteAnnotation(annotation);
                })
                .onErrorReturn(throwable -> null)
                .subscribe();
    }

    public Annotation getAnnotationsByBookidAndId(String bookId, String annotationId) {
        return mAnnotationDaoHelper.getAnnotationByBookIdAndId(bookId, annotationId);
    }

    public boolean hasAnnotationsBetweenContents(String idReference, String bookId, String contentStart) {
        return mAnnotationDaoHelper.hasAnnotationsBetweenContents(idReference, bookId, contentStart);
    }

    public List<Annotation> getAnnotationsByBookId(String idReference) {
        return mAnnotationDaoHelper.getAnnotationByBookId(idReference);
    }

    public List<Annotation> getAnnotationsByBookidAndIdRef(String recordId, String idRef) {
        return mAnnotationDaoHelper.getAnnotationsByBookIdAndRefId(recordId, idRef);
    }

    public LastReading getLastReadingFromAnnotation(Annotation annotation) {

        // Finds the loan for the annotation's book and returns its last reading, or null when no
        // loan exists.
        Loan loan = App.appDatabaseInstance().getLoanDao().findByRecordId(annotation.getBookId());
        LastReading lastReading = null;

        if (loan != null) {
            lastReading = loan.getLastReading();
        }

        return lastReading;
    }

    public int getCurrentProgress(String recordId) {
        // Progress comes from the stored last reading for the book, cast to int, and is 0 when
        // none is stored.
        LastReading lastReading = App.appDatabaseInstance().getLastReadingDao().findByBookId(recordId);
        return lastReading != null ? (int) lastReading.getProgress() : 0;
    }
}
