/*
 * Callbacks through which LibraryDownloadManager reports a loan's download start, progress,
 * completion, failure and online-open requests to the presentation layer.
 */
package velvitro.reader.library.presenter.manager;

import velvitro.reader.library.model.dao.Loan;

public interface LibraryDownloadPresenter {
  void requestOpenStreamingLoan(Loan loan);

  void notifyProgressDownload(Loan loan, int progress);

  void notifyWrongDownload(Loan loan, String error);

  void notifyFinishDownload(Loan loan, String pathBook, boolean pendingResource);

  void notifyFinishFindaway(Loan loan, boolean onLocation);

  void notifyWrongFindawayDownload(Loan loan, String error);

  void notifyDownloadResource(Loan loan);

  void notifyOnlineRequest(Loan loan, String url);
}
