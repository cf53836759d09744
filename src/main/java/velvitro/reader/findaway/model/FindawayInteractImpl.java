/*
 * Handles audiobooks from an audio service: it fetches each loan's resource description from the
 * library server, opens a playback session for the account, queues and starts downloads, deletes
 * them, and turns playback events into statistics and resume data. Resources are stored on the
 * loan through FindawayDaoHelper. Download and session setup therefore fetch resources over the
 * network only when none is stored. A session request writes the API key state and the session id
 * into the shared AppStates before it initializes the engine. Downloads do not start directly.
 * They go through a timer-driven queue that runs one task roughly every five seconds.
 */
package velvitro.reader.findaway.model;

import android.util.Log;

import com.google.gson.Gson;

import io.audioengine.mobile.AudioEngine;
import io.audioengine.mobile.AudioEngineException;
import io.audioengine.mobile.PlaybackEvent;
import io.audioengine.mobile.persistence.DeleteRequest;
import io.audioengine.mobile.persistence.DownloadRequest;
import io.audioengine.mobile.persistence.DownloadType;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.findaway.model.dao.FindawayDaoHelper;
import velvitro.reader.findaway.model.dao.FindawayLoan;
import velvitro.reader.findaway.model.network.ProviderFindawayService;
import velvitro.reader.findaway.model.network.SessionRequest;
import velvitro.reader.findaway.model.network.response.Chapter;
import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.findaway.model.network.response.FindawaySession;
import velvitro.reader.findaway.model.observers.DownloadEventObserver;
import velvitro.reader.findaway.model.observers.DownloadedProgressObserver;
import velvitro.reader.findaway.presenter.FindawayPresenterImpl;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.nubePlayer.model.NubePlayerInteractImpl;
import velvitro.reader.statistics.presenter.StatisticsPresenterImpl;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FindawayInteractImpl {

    /**
     * Read from the app resources when the instance is built, so App's context must already be
     * available.
     */
    private final String API_URL = App.getContext().getString(R.string.findaway_api_url);
    private static String FINDAWAY_API_KEY = "YOUR_FINDAWAY_API_KEY";
    private static String FINDAWAY_API_KEY_2 = "YOUR_FINDAWAY_API_KEY_2";
    /**
     * Delay in milliseconds before each queued download runs: 5 * 1000 = 5000.
     */
    private static int TIME_BETWEEN_REQUEST = 5 * 1000;
    /**
     * Replaced on every notifyQueueTask call, because a java.util.Timer cannot schedule tasks once
     * it is cancelled.
     */
    private Timer mTimer;
    private final ProviderFindawayService mProviderFindawayService;
    private final FindawayDaoHelper mFindawayDaoHelper;
    private final LibraryInteractImpl mLibraryInteract;
    private StatisticsPresenterImpl mStatisticsPresenter;
    private NubePlayerInteractImpl mNubePlayerInteract;
    /**
     * Pending download starts, run from the head. Every read and write happens while holding this
     * instance's lock.
     */
    private ArrayList<Runnable> mQueueTask;


    public FindawayInteractImpl() {
        mTimer = new Timer();
        mProviderFindawayService = new ProviderFindawayService();
        mFindawayDaoHelper = new FindawayDaoHelper();
        mLibraryInteract = new LibraryInteractImpl();
        mNubePlayerInteract = new NubePlayerInteractImpl();
        mStatisticsPresenter = new StatisticsPresenterImpl();
        mQueueTask = new ArrayList<>();
    }

    /**
     * Opens a session for the resource's account. On success it stores the session key in
     * AppStates, initializes the audio engine for that account, and hands the listener the loan
     * reloaded by otk_loan_id.
     */
    private void requestFindawaySession(FindawayResource findawayResource, LibraryInteract.OnGetActiveLoanListener onGetActiveLoanListener) {
        Log.i(getClass().getName(), "Request Session Audio Book " + findawayResource.getAudioBook().title);
        String accountId = findawayResource.checkout.accountId;
        SessionRequest sessionRequest = new SessionRequest(accountId);
        // Both subscribe and observe use the io scheduler, so the success listener runs on a
        // background thread. Errors, by contrast, are posted to the main thread below.
        mProviderFindawayService
                .providerFindawayNetworkService(API_URL)
                .getFindawaySession(sessionRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSuccess(new Action1<FindawaySession>() {
                    @Override
                    public void call(FindawaySession sessionResponse) {
                        Log.i(getClass().getName(), "Request Success Session Audio Book " + findawayResource.getAudioBook().title);
                        AppStates.sharedAppStates().setFindawaySessionId(accountId, sessionResponse.key);
                        FindawayPresenterImpl.initializeAudioEngine(accountId);
                        // refreshFindawaySessions passes null here, in which case a success only
                        // updates AppStates and the engine.
                        if (onGetActiveLoanListener != null) {
                            onGetActiveLoanListener.onSuccess(mLibraryInteract.getLoanByLoanId(String.valueOf(findawayResource.otk_loan_id)));
                        }
                    }
                })
                .onErrorReturn(e -> {
                    // A failure while the second key is active switches to the first key and
                    // retries once. A failure with the first key ends the recursion and is
                    // reported to the listener on the main thread.
                    if (AppStates.sharedAppStates().getFindawayApiKey().equalsIgnoreCase(FINDAWAY_API_KEY_2)) {
                        AppStates.sharedAppStates().setFindawayApiKey(FINDAWAY_API_KEY);
                        requestFindawaySession(findawayResource, onGetActiveLoanListener);
                    } else if (onGetActiveLoanListener != null) {
                        AndroidSchedulers.mainThread().createWorker().schedule(() -> onGetActiveLoanListener.onError(e.getLocalizedMessage()));
                    }
                    return null;
                }).subscribe();
    }

    /**
     * Fetches the resource description for a loan from the library server and caches it as JSON.
     * On failure it falls back to a stored copy when the device is online.
     */
    private void requestFindawayResources(Loan loan, FindawayInteract.onFindawayResources onFindawayResources) {
        Log.i(getClass().getName(), "Request Resources Audio Book " + loan.getBook().getBookInfo().getTitle());
        try {
            // URL.getFile keeps the path together with any query string, and that is requested
            // relative to the library base URL.
            URL url = new URL(loan.getDownloadUrl());
            String pathName = url.getFile();
            mProviderFindawayService.providerFindawayNetworkService(AppStates.sharedAppStates().getKeyPrefLibraryUrl())
                    .getFindawayResources(pathName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(findawayResourceResponse -> {
                        // Stored before the callback runs, so a loan read later by loan id carries
                        // the resource.
                        mFindawayDaoHelper.addFindawayResource(loan, new Gson().toJson(findawayResourceResponse, FindawayResource.class));
                        onFindawayResources.onSuccess(findawayResourceResponse);
                    }).onErrorReturn(e -> {
                // The stored copy is used only while a connection is available. With no connection
                // the error goes straight to the listener.
                if (NetworkUtils.isConnectionAvailable()) {
                    FindawayLoan findawayLoan = mFindawayDaoHelper.getFindawayLoan(loan);
                    if (findawayLoan != null) {
                        onFindawayResources.onSuccess(findawayLoan.getFindawayResource());
                    } else {
                        onFindawayResources.onError(e.getLocalizedMessage());
                    }
                } else {
                    onFindawayResources.onError(e.getLocalizedMessage());
                }
                return null;
            }).subscribe();
        } catch (MalformedURLException e) {
            // A malformed download URL is reported at once on the calling thread, and no request
            // is made.
            onFindawayResources.onError(e.getLocalizedMessage());
        }
    }

    /**
     * When the loan already has a stored resource, only the session is requested and the current
     * API key is left unchanged. Otherwise the resource is fetched first.
     */
    private void requestSessionAndResources(final Loan loan, LibraryInteract.OnGetActiveLoanListener onGetActiveLoanListener) {
        if (loan.getFindawayLoan() != null && loan.getFindawayLoan().getFindawayResource() != null) {
            requestFindawaySession(loan.getFindawayLoan().getFindawayResource(), onGetActiveLoanListener);
        } else {
            requestFindawayResources(loan, new FindawayInteract.onFindawayResources() {
                @Override
                public void onSuccess(FindawayResource findawayResource) {
                    // A freshly fetched resource starts with the second key. The error handler in
                    // requestFindawaySession falls back to the first key if that fails.
                    AppStates.sharedAppStates().setFindawayApiKey(FINDAWAY_API_KEY_2);
                    requestFindawaySession(findawayResource, onGetActiveLoanListener);
                }

                @Override
                public void onError(String message) {
                    onGetActiveLoanListener.onError(message);
                }
            });
        }
    }

    /**
     * Queues the download when the loan has a stored resource. Otherwise it fetches resource and
     * session and then calls itself with the reloaded loan, which then carries the stored
     * resource.
     */
    public void startDownloadAudioBook(Loan loan, FindawayInteract.onDownloadFindawayResourceListener downloadFindawayResourceListener) {
        if (loan.getFindawayLoan() != null && loan.getFindawayLoan().getFindawayResource() != null) {
            addNewQueueTask(loan.getFindawayLoan().getFindawayResource(), downloadFindawayResourceListener);
        } else {
            requestSessionAndResources(loan, new LibraryInteract.OnGetActiveLoanListener() {
                @Override
                public void onSuccess(Loan loan) {
                    // This loan is the one requestFindawaySession reloads by otk_loan_id, after
                    // requestFindawayResources has stored the resource for it.
                    startDownloadAudioBook(loan, downloadFindawayResourceListener);

                }

                @Override
                public void onError(String error) {
                    downloadFindawayResourceListener.onError(error);
                }

                @Override
                public void onNeedRefreshDataLoans() {
                }

                @Override
                public void onRequestOnCompleted() {
                }
            });
        }
    }

    /**
     * Each call appends one task, even when the same resource is already queued, and restarts the
     * wait.
     */
    private synchronized void addNewQueueTask(FindawayResource findawayResource, FindawayInteract.onDownloadFindawayResourceListener listener) {
        mQueueTask.add(() -> downloadAudioBook(findawayResource, listener));
        notifyQueueTask();
    }


    private synchronized void notifyQueueTask() {
        // Any pending timer is dropped, so adding a task pushes the next run back by the full
        // delay. For example, three tasks added at once run about 5, 10 and 15 seconds after the
        // last add.
        mTimer.cancel();
        if (mQueueTask.size() > 0) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Takes the same lock as the synchronized methods, so running and removing the
                    // head cannot interleave with a new addition.
                    synchronized (FindawayInteractImpl.this) {
                        if (mQueueTask.size() > 0) {
                            // The task only starts the download engine's work, and the head is
                            // removed after it returns, before the next run is scheduled.
                            mQueueTask.get(0).run();
                            mQueueTask.remove(0);
                            notifyQueueTask();
                        }
                    }
                }
            }, new Date(System.currentTimeMillis() + TIME_BETWEEN_REQUEST));
        }
    }

    /**
     * Starts a download from the first chapter onward for the resource's content, with the
     * listener fed by the event and progress observers.
     */
    private void downloadAudioBook(FindawayResource findawayResource, FindawayInteract.onDownloadFindawayResourceListener listener) {
        try {
            Log.i(getClass().getName(), "Downloading Audio Book " + findawayResource.getAudioBook().title);
            FindawayPresenterImpl.initializeAudioEngine(findawayResource.checkout.accountId);
            String contentId = findawayResource.checkout.contentId;
            DownloadRequest downloadRequest = DownloadRequest.builder()
                    .contentId(contentId)
                    .licenseId(findawayResource.checkout.consumerId)
                    .part(findawayResource.getAudioBook().chapters[0].partNumber)
                    .chapter(findawayResource.getAudioBook().chapters[0].chapterNumber)
                    .type(DownloadType.TO_END_WRAP)
                    .build();

            // The observers are subscribed before download is called, so events from the very
            // start reach the listener.
            AudioEngine.getInstance().getDownloadEngine().events(contentId).subscribe(new DownloadEventObserver(findawayResource, listener));
            AudioEngine.getInstance().getDownloadEngine().getProgress(contentId).subscribe(new DownloadedProgressObserver(findawayResource, listener));
            AudioEngine.getInstance().getDownloadEngine().download(downloadRequest);

        } catch (AudioEngineException e) {
            e.printStackTrace();
            // Engine failures are reported to the listener. Only the stack trace is printed beyond
            // that.
            listener.onError(e.getLocalizedMessage());
        }
    }

    /**
     * Deletes a loan's downloaded audio, first stopping playback when the content being played is
     * this loan's.
     */
    public void cancelDownload(Loan loan) {
        FindawayLoan findawayLoan = mFindawayDaoHelper.getFindawayLoan(loan);
        if (findawayLoan != null) {
            try {
                if (AudioEngine.getInstance().getPlaybackEngine().isPlaying()
                        && AudioEngine.getInstance().getPlaybackEngine().getContent().id().equalsIgnoreCase(findawayLoan.getContentId())) {
                    AudioEngine.getInstance().getPlaybackEngine().stop();
                }
                // Built the same way as in downloadAudioBook, because the delete request names the
                // download it removes.
                DownloadRequest downloadRequest = DownloadRequest.builder()
                        .contentId(findawayLoan.getContentId())
                        .licenseId(findawayLoan.getFindawayResource().checkout.consumerId)
                        .part(findawayLoan.getFindawayResource().getAudioBook().chapters[0].partNumber)
                        .chapter(findawayLoan.getFindawayResource().getAudioBook().chapters[0].chapterNumber)
                        .type(DownloadType.TO_END_WRAP)
                        .build();
                DeleteRequest deleteRequest = DeleteRequest.builder()
                        .contentId(findawayLoan.getContentId())
                        .downloadRequest(downloadRequest)
                        .build();
                AudioEngine.getInstance().getDownloadEngine().delete(deleteRequest);
            } catch (AudioEngineException e) {
                // Failures are only printed. The caller gets no signal.
                e.printStackTrace();
            }
        }
    }

    /**
     * Complete means the content's audio folder holds exactly as many files as the resource lists
     * chapters. For example, 12 chapters and 12 files give true, and 11 files give false.
     */
    public boolean isFindawayResourceDownloadComplete(Loan loan) {
        FindawayResource findawayResource = null;
        if (loan.getFindawayLoan() != null && loan.getFindawayLoan().getFindawayResource() != null) {
            findawayResource = loan.getFindawayLoan().getFindawayResource();
        }
        if (findawayResource != null) {
            int totalChapters = findawayResource.getAudioBook().chapters.length;
            File audiosMediaDirectory = new File(App.getApplicationLocationAudios() + File.separator + findawayResource.checkout.contentId);
            // listFiles returns null when the folder does not exist, which counts as not complete.
            return audiosMediaDirectory.listFiles() != null && audiosMediaDirectory.listFiles().length == totalChapters;
        } else {
            return false;
        }
    }

    /**
     * Maps a playback event to its chapter index and records progress for statistics. It sends the
     * events when playing, and it posts the position to the player service when asked.
     */
    public void updateLastPlyBack(PlaybackEvent playbackEvent, boolean postNubePlayer, boolean isPlaying) {
        if (playbackEvent != null && playbackEvent.content != null) {
            FindawayLoan findawayLoan = mFindawayDaoHelper.getFindawayLoanByContentId(playbackEvent.content.id());
            if (findawayLoan == null) {
                return;
            }
            Loan loan = mLibraryInteract.getLoanByLoanId(findawayLoan.getLoanId());
            for (int i = 0; i < findawayLoan.getFindawayResource().getAudioBook().chapters.length; i++) {
                Chapter chapter = findawayLoan.getFindawayResource().getAudioBook().chapters[i];
                // Both the part and the chapter number must match. The loop stops at the first
                // match, and an event with no matching chapter records nothing.
                if (chapter.partNumber.intValue() == playbackEvent.chapter.part().intValue() && chapter.chapterNumber.intValue() == playbackEvent.chapter.chapter().intValue()) {
                    // Progress is the zero-based chapter index over the total: chapter index 2 of
                    // 10 gives 2 * 100 / 10 = 20.0.
                    double porcentage = ((double) (i * 100) / findawayLoan.getFindawayResource().getAudioBook().getTotalChapters());
                    mStatisticsPresenter.handleOnAudioEvent(findawayLoan.getLoanId(), findawayLoan.getRecordId(), playbackEvent.chapter.friendlyName(), porcentage);
                    if (isPlaying) {
                        mStatisticsPresenter.handleSendEvents();
                    }
                    if (postNubePlayer) {
                        // The chapter is sent 1-based as i + 1, with the playback position
                        // truncated to an int.
                        mNubePlayerInteract.requestPostNubePlayerMedia(loan.getBook().getBookInfo().getMediaId(), String.valueOf(i + 1), (int) playbackEvent.position, porcentage);
                        mStatisticsPresenter.pauseCurrentEvent(false);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the stored reading entry for the resource's loan, or null when there is no loan or
     * the entry has no href.
     */
    private LastReading getLastListening(FindawayResource findawayResource) {
        LastReading lastReading = null;
        FindawayLoan findawayLoan = mFindawayDaoHelper.getFindawayLoanByContentId(findawayResource.getAudioBook().contentId);
        if (findawayLoan != null) {
            Loan loan = mLibraryInteract.getLoanByLoanId(findawayLoan.getLoanId());
            if (loan != null) {
                lastReading = mLibraryInteract.getLastReading(loan.getBook().getBookInfo().getMediaId());
                if (lastReading == null || lastReading.getHref() == null || lastReading.getHref().isEmpty()) {
                    lastReading = null;
                }
            }
        }
        return lastReading;
    }

    /**
     * href is read as a 1-based chapter index: href "3" selects chapters[2]. Without a usable
     * entry the first chapter is used.
     */
    public int getLastPartPlayBack(FindawayResource findawayResource) {
        LastReading lastReading = getLastListening(findawayResource);
        if (lastReading != null) {
            return findawayResource.getAudioBook().chapters[Integer.valueOf(lastReading.getHref()) - 1].partNumber;
        }
        return findawayResource.getAudioBook().chapters[0].partNumber;
    }

    public int getLastChapterPlayBack(FindawayResource findawayResource) {
        LastReading lastReading = getLastListening(findawayResource);
        if (lastReading != null) {
            return findawayResource.getAudioBook().chapters[Integer.valueOf(lastReading.getHref()) - 1].chapterNumber;
        }
        return findawayResource.getAudioBook().chapters[0].chapterNumber;
    }

    public int getLastPositionPlayBack(FindawayResource findawayResource) {
        LastReading lastReading = getLastListening(findawayResource);
        if (lastReading != null) {
            // contentCfi must hold an integer string, or Integer.valueOf throws
            // NumberFormatException. With no entry the position is 0.
            return Integer.valueOf(lastReading.getContentCfi());
        }
        return 0;
    }

    public void refreshFindawaySessions() {
        //Refresh findaway session
        for (Loan loan : mLibraryInteract.getAllLoans()) {
            if (loan.getFindawayLoan() != null && loan.getFindawayLoan().getFindawayResource() != null) {
                // A null listener makes each refresh update only AppStates and the engine, and
                // loans with no stored resource are skipped.
                requestFindawaySession(loan.getFindawayLoan().getFindawayResource(), null);
            }
        }
    }
}
