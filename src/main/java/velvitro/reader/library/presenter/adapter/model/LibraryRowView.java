/*
 * Package-private contract for filling one library row: texts, thumbnail, download and reading
 * progress, dates, icons and button visibility. LibraryViewHolder implements it. The setters take
 * values already computed by the caller, and clearView resets a row before it shows another loan.
 */
package velvitro.reader.library.presenter.adapter.model;

import java.util.Date;

/**
 * Defines the behavior of the library List view
 *
 */

interface LibraryRowView {

    void setBookName(String text);

    void setAuthorName(String text);

    void setThumbnail(String url);

    void setDownloadProgressBar(int value);

    void setPageLabel(int value, boolean isAudio);

    void isDownloadButtonVisible(boolean flag);

    void setReadingProgressBar(int value);

    void setLastReading(Date date, boolean isLoanListening);

    void setExpiredDate(long loanExpirationDate);

    void hideDownloadProgressBar();

    void showErrorConnection();

    void showWrongDownload();

    void setIsDownloadCompletely(boolean isDownload);

    void setIconFormatResource(int icon);

    void setCurrentPage(int page);

    void setCurrentChapter(int chapter);

    void showLoadingResource();

    void hideErrorMessages();

    void clearView();

    void setIsRenew(boolean renew);
}
