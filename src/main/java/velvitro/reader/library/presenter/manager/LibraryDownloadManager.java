/*
 * Coordinates the downloads of library loans and reports each stage to a LibraryDownloadPresenter.
 * The click handlers and the settings check decide whether a loan is already on disk, should open
 * online, or needs a full-book, streamed-resource, free or Findaway audio download. Each download
 * path registers the loan id through notifyStartDownloading, and the id is removed on success, on
 * error or by stopDownloadLoan. pendingOpenResource remembers the loan the user asked to open, so
 * the finish notification can say whether to open it. Results arrive through listener callbacks
 * from the two interact objects. A free download's success hops to a worker thread and posts back
 * to the main looper.
 */
package velvitro.reader.library.presenter.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import velvitro.reader.App;
import velvitro.reader.findaway.model.FindawayInteract;
import velvitro.reader.findaway.model.FindawayInteractImpl;
import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.Book;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.settings.model.DOWNLOAD_TYPE;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.RateThisApp;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader.utils.network.download.Download;

public class LibraryDownloadManager {
  private LibraryDownloadPresenter mLibraryDownloadPresenter;
  /**
   * Ids of loans with a download in flight; isDownloadingLoan consults it to reject duplicate
   * starts, and it keeps insertion order for the Findaway retry loop.
   */
  private ArrayList<String> downloadingLoanIds = new ArrayList<>();
  /**
   * The empty string means no loan is waiting to be opened once its download ends.
   */
  private String pendingOpenResource = "";

  private FindawayInteractImpl mFindawayInteract = new FindawayInteractImpl();
  /**
   * Counts the errors of Findaway downloads across their retries (each retry has a new listener).
   * It retries three times, and the fourth error reports failure (counts 0, 1, 2 retry; 3 > 2 fails).
   */
  private int retryRequest = 0;
  private LibraryInteractImpl mLibraryInteract = new LibraryInteractImpl();

  public LibraryDownloadManager(LibraryDownloadPresenter mLibraryDownloadPresenter) {
    this.mLibraryDownloadPresenter = mLibraryDownloadPresenter;
  }

  /**
   * The rate event is sent on every call, but the id is added and the presenter told only for a
   * loan not already downloading. A streaming start reports notifyDownloadResource, and any other
   * start reports progress 0.
   */
  private void notifyStartDownloading(Loan loan, boolean isStreaming) {
    RateThisApp.sendRateEvent(RateThisApp.RateEvent.DOWNLOAD_EVENT);

    final String loanId = loan.getId();
    if (!isDownloadingLoan(loan)) {
      downloadingLoanIds.add(loanId);

      if (isStreaming) {
        mLibraryDownloadPresenter.notifyDownloadResource(loan);
      } else {
        mLibraryDownloadPresenter.notifyProgressDownload(loan, 0);
      }
    }
  }

  public boolean isDownloadingLoan(Loan loan) {
    final String loanId = loan.getId();
    return downloadingLoanIds.contains(loanId);
  }

  /**
   * A loan counts as pending when its id matches pendingOpenResource, ignoring case. The pending
   * id is also cleared when that loan no longer downloads: with pending "A", if "B" finishes while
   * "A" is absent from the list, pending becomes empty.
   */
  private void notifyEndDownloading(Loan loan, String pathBook, Download mDownload) {
    downloadingLoanIds.remove(loan.getId());
    boolean pendingResource = loan.getId().equalsIgnoreCase(pendingOpenResource);
    if (pendingResource || !downloadingLoanIds.contains(pendingOpenResource)) pendingOpenResource = "";

    // The Download is null when an existing stream file was reused, and then the book's format
    // file is left untouched.
    if (mDownload != null) {
      mLibraryInteract.updateBookFormatFile(loan, mDownload);
    }

    if (pendingResource) {
      pendingOpenResource = "";
    }

    mLibraryDownloadPresenter.notifyFinishDownload(loan, pathBook, pendingResource);
  }

  /**
   * Clicks on a loan that is already downloading are only logged. Otherwise the cache folder is
   * emptied, then a full local copy opens at once. Without one, openOff chooses a free or full
   * download, and the online path prefers the last streamed resource.
   */
  public void handleBookClickEvent(Loan loan, boolean openOff) {
    if (isDownloadingLoan(loan)) {
      Log.e(getClass().getName(), "Loan is Downloading " + loan.getRecordId());
      return;
    }

    Utils.cleanContentFolder(new File(App.getApplicationLocationCacheBook()));

    File externalBook = mLibraryInteract.isBookAlreadyDownloaded(loan.getFullRecordId());
    File streamBook = null;

    if (externalBook != null) {
      // true asks the presenter to open the book now.
      mLibraryDownloadPresenter.notifyFinishDownload(loan, externalBook.getAbsolutePath(), true);
    } else {
      if (openOff) {
        if (loan.getBookInfoFormat().isFree()) {
          handleFreeDownload(loan);
        } else {
          handleCompleteBookOpenEvent(loan);
        }
      } else {
        // An empty id means no streamed resource was recorded, so no local stream file is looked
        // up.
        String id =
                mLibraryInteract.getLastStreamIdReading(loan.getFullRecordId());

        if (!id.isEmpty()) {
          streamBook = mLibraryInteract.isStreamBookAlreadyDownloaded(
                  loan.getFullRecordId(), id);
        }

        // Set before either branch so notifyEndDownloading reports this loan as pending, whether
        // the stream file exists or is fetched next.
        pendingOpenResource = loan.getId();
        if (streamBook != null) {
          notifyEndDownloading(loan, streamBook.getAbsolutePath(), null);
        } else {
          handleResourceBookOpenEvent(loan);
        }
      }
    }
  }

  /**
   * Downloads the whole book while forwarding progress. onError removes the id directly and leaves
   * pendingOpenResource as it was. onSuccess also removes the loan's stream resources, which the
   * full copy supersedes.
   */
  private void handleCompleteBookOpenEvent(Loan loan) {
    AppFirebaseAnalytics.getInstance()
            .logFirebaseEvent("event_download_book");
    notifyStartDownloading(loan, false);
    mLibraryInteract.downloadFullBookFromLinkToDownloadFolder(
            loan,
            new LibraryInteract.onDownloadBookListener() {
              private Download mDownload;

              @Override
              public void onProgressUpdated(Download mDownload) {
                mLibraryDownloadPresenter.notifyProgressDownload(loan, mDownload.getProgress());
                // The last Download seen is kept so onSuccess can pass it to updateBookFormatFile.
                this.mDownload = mDownload;
              }

              @Override
              public void onError(String error) {
                downloadingLoanIds.remove(loan.getId());
                mLibraryDownloadPresenter.notifyWrongDownload(loan, error);
              }

              @Override
              public void onSuccess(String pathBook) {
                notifyEndDownloading(loan, pathBook, mDownload);
                mLibraryInteract.removeStreamResources(loan.getFullRecordId());
              }
            });
  }

  /**
   * notifyStartDownloading runs first with streaming true. When no stream id exists, the fallback
   * full download's own start call finds the id already listed and adds nothing, so the presenter
   * sees notifyDownloadResource and no progress-0 notice.
   */
  private void handleResourceBookOpenEvent(Loan loan) {
    AppFirebaseAnalytics.getInstance()
            .logFirebaseEvent("event_download_resource");
    notifyStartDownloading(loan, true);

    String streamingId =
            mLibraryInteract.getLastStreamIdReading(loan.getFullRecordId());
    File streamedBook = null;
    if (streamingId.isEmpty()) {
      handleCompleteBookOpenEvent(loan);
    } else {
      streamedBook = mLibraryInteract.isStreamBookAlreadyDownloaded(
              loan.getFullRecordId(), streamingId);
      // A stored file reference is reused only when the file still exists on disk.
      if (streamedBook == null || !streamedBook.exists()) {
        mLibraryInteract.downloadResourcesBook(
                loan,
                streamingId,
                new LibraryInteract.onDownloadBookListener() {
                  private Download mDownload;

                  @Override
                  public void onProgressUpdated(Download mDownload) {
                    // Progress for a resource download is stored but not forwarded to the
                    // presenter.
                    this.mDownload = mDownload;
                  }

                  @Override
                  public void onError(String error) {
                    downloadingLoanIds.remove(loan.getId());
                    mLibraryDownloadPresenter.notifyWrongDownload(loan, error);
                  }

                  @Override
                  public void onSuccess(String pathBook) {
                    notifyEndDownloading(loan, pathBook, mDownload);
                  }
                });
      } else {
        notifyEndDownloading(loan, streamedBook.getAbsolutePath(), null);
      }
    }
  }

  /**
   * A loan counts as finished when either the library or the Findaway side reports it complete.
   * Offline mode starts a download unless one is running. Online mode asks the presenter to open
   * the player URL, and quietly returns when the loan has no Findaway resource.
   */
  public void handleFindawayClickEvent(Loan loan, boolean openOff) {
    if ((mLibraryInteract.isFindawayAlreadyDownload(loan.getFullRecordId()))
            || (mFindawayInteract.isFindawayResourceDownloadComplete(loan))) {

      mLibraryDownloadPresenter.notifyFinishFindaway(loan, true);
    } else {
      if (openOff) {
        if (!isDownloadingLoan(loan)) {
          startDownloadFindawayResources(loan);
        }
      } else {
        if (loan.getFindawayLoan() == null || loan.getFindawayLoan().getFindawayResource() == null) {
          return;
        }

        mLibraryDownloadPresenter.notifyOnlineRequest(
                        loan, loan.getFindawayLoan().getFindawayResource().getUrlNubePlayerUrl());
      }
    }
  }

  private void startDownloadFindawayResources(final Loan loan) {
    AppFirebaseAnalytics.getInstance()
            .logFirebaseEvent("event_download_findaway");

    notifyStartDownloading(loan, false);

    final Book bookLoan = loan.getBook();

    mFindawayInteract.startDownloadAudioBook(
            loan,
            new FindawayInteract.onDownloadFindawayResourceListener() {
              @Override
              public void onProgressUpdated(Loan loan, int progress) {
                // Progress goes to the presenter and is also saved on the book.
                mLibraryDownloadPresenter.notifyProgressDownload(loan, progress);
                mLibraryInteract.updateBookDownloadProgress(bookLoan, progress);
              }

              @Override
              public void onError(String error) {
                if (retryRequest > 2) {
                  downloadingLoanIds.remove(loan.getId());
                  retryRequest = 0;
                  mLibraryDownloadPresenter.notifyWrongFindawayDownload(loan, error);
                } else {
                  retryRequest++;
                  // A retry restarts every Findaway loan still in downloadingLoanIds, not only the
                  // failing one. The failing loan is still listed, and since its id is present,
                  // notifyStartDownloading neither re-adds it nor resends progress 0.
                  requestPendingFindaway();
                }
              }

              @Override
              public void onSuccess(FindawayResource resource) {
                downloadingLoanIds.remove(loan.getId());
                retryRequest = 0;
                mLibraryDownloadPresenter.notifyFinishFindaway(loan, false);
              }

              private void requestPendingFindaway() {
                Iterator<String> iterator = downloadingLoanIds.iterator();
                while (iterator.hasNext()) {
                  String idLoan = iterator.next();
                  if (mLibraryInteract
                          .getLoanByLoanId(idLoan)
                          .getBookInfoFormat()
                          .isFindaway())
                    startDownloadFindawayResources(mLibraryInteract.getLoanByLoanId(idLoan));
                }
              }
            });
  }

  /**
   * When a file already exists, the loan is routed back through handleBookClickEvent with openOff
   * true, which finds the file and opens it.
   */
  private void handleFreeDownload(final Loan freeLoan) {
    File externalBook = mLibraryInteract.isBookAlreadyDownloaded(freeLoan.getFullRecordId());
    if (externalBook != null) {
      handleBookClickEvent(freeLoan, true);
    } else {
      notifyStartDownloading(freeLoan, false);
      mLibraryInteract.downloadFreeResource(
              freeLoan.getDownloadUrl(),
              new LibraryInteract.onDownloadBookListener() {
                private Download mDownload;

                @Override
                public void onProgressUpdated(Download mDownload) {
                  mLibraryDownloadPresenter.notifyProgressDownload(
                          freeLoan, mDownload.getProgress());
                  this.mDownload = mDownload;
                }

                @Override
                public void onError(String error) {
                  downloadingLoanIds.remove(freeLoan.getId());
                  mLibraryDownloadPresenter.notifyWrongDownload(freeLoan, error);
                  File externalBook =
                          mLibraryInteract.isBookAlreadyDownloaded(freeLoan.getFullRecordId());
                  // Deleting the file stored under this record id keeps a later click from finding
                  // it through isBookAlreadyDownloaded and opening it.
                  if (externalBook != null) externalBook.delete();
                }

                @Override
                public void onSuccess(String pathBook) {
                  // Metadata handling runs on a new thread, and completion is then posted
                  // back to the main thread.
                  new Thread(
                          () -> {
                            // EPUB metadata is processed off the main thread. notifyEndDownloading
                            // is posted to the main looper, so the id list and presenter are
                            // touched there.
                            if (freeLoan.getBookInfoFormat().isEpub()) {
                              mLibraryInteract.handleMetadataFromFreeEpub(
                                      freeLoan.getFullRecordId());
                            }
                            new Handler(Looper.getMainLooper())
                                    .post(() -> notifyEndDownloading(freeLoan, pathBook, mDownload));
                          })
                          .start();
                }
              });
    }
  }

  /** Validar condiciones para realizar la descarga */
  public void checkAutomaticallyDownloadBySettings(Loan loan) {
    // Only a Findaway loan not yet downloaded or an OCS loan without a local file goes on to the
    // settings check; every other format is ignored.
    if (isDownloadingLoan(loan)) {
      return;
    }

    boolean checkConditionsSetting = false;

    if (loan.getBookInfoFormat().isFindaway()) {
      if (!mLibraryInteract.isFindawayAlreadyDownload(loan.getFullRecordId())) {
        checkConditionsSetting = true;
      }
    } else if (loan.getBookInfoFormat().isOCS()) {
      if (mLibraryInteract.isBookAlreadyDownloaded(loan.getFullRecordId()) == null) {
        checkConditionsSetting = true;
      }
    }

    if (checkConditionsSetting) {
      checkRequestDownloadBySettings(loan);
    }
  }

  /**
   * The stored setting indexes DOWNLOAD_TYPE.values() by ordinal, so an out-of-range value throws.
   * With the Wi-Fi-only setting on, nothing starts off Wi-Fi. ALWAYS downloads any format.
   * LIMIT_SIZE covers only non-Findaway loans whose size is above 0 and at most the limit: with
   * limit 50, size 30 downloads, while sizes 0 and 60 do not.
   */
  private void checkRequestDownloadBySettings(Loan loan) {
    DOWNLOAD_TYPE downloadType =
            DOWNLOAD_TYPE.values()[AppStates.sharedAppStates().getSettingsDownloadType()];

    boolean wifiOnly = AppStates.sharedAppStates().getSettingsDownloadEnableOnlyWifi();

    if (!wifiOnly || NetworkUtils.isWifiConnectionEnabled()) {
      if (downloadType != DOWNLOAD_TYPE.NEVER) {
        if (downloadType == DOWNLOAD_TYPE.ALWAYS) {
          if (loan.getBookInfoFormat().isFindaway()) {
            startDownloadFindawayResources(loan);
          } else {
            handleCompleteBookOpenEvent(loan);
          }
        } else if (downloadType == DOWNLOAD_TYPE.LIMIT_SIZE) {
          int limitSize = AppStates.sharedAppStates().getSettingsDownloadLimitSize();

          if (!loan.getBookInfoFormat().isFindaway()) {
            if (loan.getSize() > 0 && loan.getSize() <= limitSize) {
              handleCompleteBookOpenEvent(loan);
            }
          }
        }
      }
    }
  }

  /**
   * The id is removed before cancelling, and the cancel call is chosen by the loan's format.
   */
  public void stopDownloadLoan(Loan loan) {
    downloadingLoanIds.remove(loan.getId());

    if (loan.getBookInfoFormat().isFindaway()) {
      mFindawayInteract.cancelDownload(loan);
    } else {
      mLibraryInteract.cancelDownload(loan.getFullRecordId());
    }
  }
}
