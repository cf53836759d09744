/*
 * Holds the views of one library row and fills them from values the adapter computes. Row clicks
 * go to a LibraryViewHolderEvents listener together with the loan id stored as the item view's
 * tag. ButterKnife binds views, drawables and strings in the constructor, and every setter depends
 * on that binding. The loan tag and the view tag record which loan the row currently shows; both
 * the click handling and the delayed error hide read them. Download-related setters run their work
 * on the UI thread through App.getAppCompatActivity(), whereas the text and visibility setters act
 * directly on the calling thread.
 */
package velvitro.reader.library.presenter.adapter.model;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Date;
import java.util.Objects;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.presenter.adapter.LibraryViewHolderEvents;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.picasso.PicassoHelper;

public class LibraryViewHolder extends RecyclerView.ViewHolder implements LibraryRowView {


    @BindView(R.id.listAuthorTextView) TextView mAuthorName;
    @BindView(R.id.listNameTextView) TextView mBookName;
    @BindView(R.id.current_page) TextView mCurrentPageLabel;
    @BindView(R.id.download_label) TextView mDownloadingLabel;
    @BindView(R.id.expired_date) TextView mExpiredDate;
    @BindView(R.id.last_reading) TextView mLastReading;
    @BindView(R.id.grid_options) ImageButton mGridOptions;
    @BindView(R.id.ic_format_checkout) ImageView mIconFormat;
    @BindView(R.id.download_progress) ProgressBar mProgressDownloadingBar;
    @BindView(R.id.progressBar) ProgressBar mProgressReadingBar;
    @BindView(R.id.download_status) ImageView mStatusDownloadView;
    @BindView(R.id.list_view_thumbnail) ImageView mThumbnail;
    @BindView(R.id.renew_load) AppCompatButton mRenewButton;

    @BindDrawable(R.drawable.acsm_thumbnail) Drawable mErrorThumbnail;
    @BindDrawable(R.drawable.ic_download_icon) Drawable mDownloadIcon;
    @BindDrawable(R.drawable.ic_offline_status) Drawable offLineIcon;
    @BindDrawable(R.drawable.ic_refresh) Drawable retryIcon;
    @BindDrawable(R.drawable.acsm_thumbnail) Drawable thumbnail;

    @BindString(R.string.STRING_AUTHOR) String labelAuthor;
    @BindString(R.string.STRING_IMPORT_IN_PROGRESS)
    String labelDownloadPercent;
    @BindString(R.string.STRING_LIBRARY_ITEM_WRONG_DOWNLOAD)
    String labelWrongDownload;
    @BindString(R.string.STRING_LIBRARY_ITEM_LAST_READING_LABEL) String labelLasReading;
    @BindString(R.string.STRING_LIBRARY_ITEM_EXPIRED_DATE_LABEL) String labelExpiredDate;
    @BindString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION)
    String labelErrorConnection;
    @BindString(R.string.STRING_PAGE_READ_FORMAT)
    String labelPageReadFormat;
    @BindString(R.string.STRING_CHAPTER_READ_FORMAT)
    String labelChaperReadFormat;
    @BindString(R.string.STRING_LIBRARY_ITEM_LAST_LISTENING_LABEL) String labelLastListening;
    @BindString(R.string.STRING_READER_LOADING_CHAPTER) String labelLoadingResource;
    /**
     * Receives row clicks; in the library list this is the presenter handed over by the adapter.
     */
    private final LibraryViewHolderEvents mLibraryViewHolderEvents;
    /**
     * Loan last bound to this row; the adapter reads it back when updating reading values, and the
     * delayed error hide compares against it.
     */
    private Loan loanTag;
    /**
     * Latest animated download icon, reloaded on each download-status update and on
     * hideErrorMessages for API 21 and above.
     */
    private AnimatedVectorDrawable fileDownloadIcon;

    /**
     * Binding has to happen here before any setter runs, since the annotated fields stay null
     * until ButterKnife.bind fills them.
     */
    public LibraryViewHolder(View view, LibraryViewHolderEvents mLibraryViewHolderEvents) {
        super(view);
        this.mLibraryViewHolderEvents = mLibraryViewHolderEvents;
        ButterKnife.bind(this, view);
    }

    public void setLoanTag(Loan loanTag) {
        this.loanTag = loanTag;
    }

    public Loan getLoanTag() {
        return this.loanTag;
    }

    @Override
    public void setBookName(String text) {
        this.mBookName.setText(text);
    }

    @Override
    public void setAuthorName(String text) {
        this.mAuthorName.setText(text);
    }

    @Override
    public void setThumbnail(String url) {
        if (Utils.isUrlValid(url)) {
            PicassoHelper.getInstance().load(url, mThumbnail, R.drawable.acsm_thumbnail);
        } else if (!url.isEmpty())
            mThumbnail.setImageBitmap(BitmapFactory.decodeFile(url.replace("file://", "")));
        else mThumbnail.setImageDrawable(mErrorThumbnail);
    }

    /**
     * Synchronized and posted to the UI thread. The bar is indeterminate at exactly 0 or 100 and
     * determinate in between, so 45 shows a bar filled to 45 and the label formatted with 45.
     */
    @Override
    public synchronized void setDownloadProgressBar(int value) {
        App.getAppCompatActivity().runOnUiThread(() -> {
            mProgressDownloadingBar.setProgress(value);
            mProgressDownloadingBar.setIndeterminate(value == 0 || value == 100);
            mProgressDownloadingBar.setVisibility(View.VISIBLE);

            mDownloadingLabel.setText(String.format(labelDownloadPercent, value));
            mDownloadingLabel.setTextColor(ContextCompat.getColor(App.getContext(), R.color.text_color_base));
            mDownloadingLabel.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Shows the offline icon once the file is stored and a download icon otherwise. On API 21 and
     * above the download icon is a freshly loaded animated drawable that onClick can start. The
     * download bar's indeterminate flag follows the same boolean.
     */
    @Override
    public void setIsDownloadCompletely(boolean isDownload) {
        App.getAppCompatActivity().runOnUiThread(() -> {
            if (Build.VERSION.SDK_INT >= 21) {
                fileDownloadIcon = (AnimatedVectorDrawable) ContextCompat.getDrawable(App.getContext(), R.drawable.download_status_anim);
                mStatusDownloadView.setImageDrawable(isDownload ? offLineIcon : fileDownloadIcon);
            } else
                mStatusDownloadView.setImageDrawable(isDownload ? offLineIcon : mDownloadIcon);

            mProgressDownloadingBar.setIndeterminate(isDownload);
        });
    }

    /**
     * Both branches move the reading bar to the value; only the label differs, with chapter
     * wording for audio and page wording otherwise.
     */
    @Override
    public void setPageLabel(int value, boolean isAudio) {
        if (!isAudio) {
            setReadingProgressBar(value);
            setCurrentPage(value);
        } else {
            setReadingProgressBar(value);
            setCurrentChapter(value);
        }
    }

    @Override
    public void setIsRenew(boolean renew) {
        mRenewButton.setVisibility(renew ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideDownloadProgressBar() {
        App.getAppCompatActivity().runOnUiThread(() -> {
            mProgressDownloadingBar.setVisibility(View.GONE);
            mDownloadingLabel.setVisibility(View.GONE);
        });
    }

    /**
     * Both error displays reuse the download label in red and swap the status icon to retry. They
     * then schedule hideErrorMessageDelayed, which brings back the normal download icon.
     */
    @Override
    public void showWrongDownload() {
        App.getAppCompatActivity().runOnUiThread(() -> {
            mDownloadingLabel.setText(labelWrongDownload);
            mDownloadingLabel.setTextColor(Color.RED);
            mDownloadingLabel.setVisibility(View.VISIBLE);
            mStatusDownloadView.setImageDrawable(retryIcon);
            hideErrorMessageDelayed();
        });
    }

    @Override
    public void showErrorConnection() {
        App.getAppCompatActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDownloadingLabel.setText(labelErrorConnection.toUpperCase());
                mDownloadingLabel.setTextColor(Color.RED);
                mDownloadingLabel.setVisibility(View.VISIBLE);
                mStatusDownloadView.setImageDrawable(retryIcon);
                hideErrorMessageDelayed();
            }
        });
    }

    @Override
    public void isDownloadButtonVisible(boolean flag) {
        mStatusDownloadView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Captures the current loan and view tag, then sleeps 7000 ms on a new background thread. Back
     * on the UI thread it hides the error only if the row still shows that same loan and tag. If
     * the holder was rebound to another loan in the meantime, the check fails and the new row
     * keeps its state.
     */
    private void hideErrorMessageDelayed() {
        final Loan loan = loanTag;
        final Object tag = itemView.getTag();
        new Thread(() -> {
            SystemClock.sleep(7000);
            App.getAppCompatActivity().runOnUiThread(() -> {
                if (Objects.equals(loan, loanTag) && Objects.equals(tag, itemView.getTag())) {
                    hideErrorMessages();
                }
            });
        }).start();
    }

    /**
     * A null date, or one at epoch 0, hides the label. Otherwise the label shows a relative span
     * in days against the current time. The listening prefix is used when isLoanListening is true
     * and the reading prefix otherwise.
     */
    @Override
    public void setLastReading(Date date, boolean isLoanListening) {
        if (date == null || date.getTime() == 0) {
            mLastReading.setVisibility(View.GONE);
        } else {
            mLastReading.setVisibility(View.VISIBLE);
            if (!isLoanListening) {
                mLastReading.setText(labelLasReading + " " +
                        DateUtils.getRelativeTimeSpanString(date.getTime(), (new Date()).getTime(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
            } else {
                mLastReading.setText(labelLastListening + " " +
                        DateUtils.getRelativeTimeSpanString(date.getTime(), (new Date()).getTime(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
            }
        }
    }

    /**
     * Only positive values are shown. The value is written left-aligned in 13 characters and the
     * trailing spaces become zeros. A 10-digit value such as 1234567890 therefore becomes
     * 1234567890000 before it is shown as a relative day span, and values with 13 or more digits
     * pass through unchanged.
     */
    @Override
    public void setExpiredDate(long date) {
        if (date > 0) {
            mExpiredDate.setVisibility(View.VISIBLE);
            mExpiredDate.setText(labelExpiredDate + " " + DateUtils.getRelativeTimeSpanString(
                    Long.parseLong(String.format("%-13s", date).replace(' ', '0')),
                    (new Date()).getTime(),
                    DateUtils.DAY_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_ALL));
        } else {
            mExpiredDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIconFormatResource(int icon) {
        mIconFormat.setImageResource(icon);
    }

    @Override
    public void setCurrentPage(int page) {
        if (mCurrentPageLabel != null) {
            mCurrentPageLabel.setText(String.format(labelPageReadFormat, page));
            mCurrentPageLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCurrentChapter(int chapter) {
        if (mCurrentPageLabel != null) {
            mCurrentPageLabel.setText(String.format(labelChaperReadFormat, chapter));
            mCurrentPageLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setReadingProgressBar(int page) {
        mProgressReadingBar.setProgress(page);
    }

    /**
     * The progress bar is changed on the calling thread, and only the label update is posted to
     * the UI thread; the loading string is formatted with an empty argument.
     */
    @Override
    public void showLoadingResource() {
        mProgressDownloadingBar.setVisibility(View.VISIBLE);
        mProgressDownloadingBar.setIndeterminate(true);
        App.getAppCompatActivity().runOnUiThread(() -> {
            mDownloadingLabel.setText(String.format(labelLoadingResource, ""));
            mDownloadingLabel.setTextColor(ContextCompat.getColor(App.getContext(), R.color.text_color_base));
            mDownloadingLabel.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Runs on the calling thread; the delayed hide reaches it from the UI thread. Besides hiding
     * the label and bar, it always restores the download icon and replaces any retry or offline
     * icon. The adapter's bind therefore sets the download state after calling it.
     */
    @Override
    public void hideErrorMessages() {
        mDownloadingLabel.setVisibility(View.GONE);
        mProgressDownloadingBar.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= 21) {
            fileDownloadIcon = (AnimatedVectorDrawable) ContextCompat.getDrawable(App.getContext(), R.drawable.download_status_anim);
            mStatusDownloadView.setImageDrawable(fileDownloadIcon);
        } else
            mStatusDownloadView.setImageDrawable(mDownloadIcon);

    }

    /**
     * Resets a row before it shows a different loan: empty texts, zero reading progress, an expiry
     * relative to now, the error thumbnail through the empty path, and no download bar or error
     * label. The item view tag and the loan tag are left as they were; the adapter replaces them
     * right after.
     */
    @Override
    public void clearView() {
        setAuthorName("");
        setBookName("");
        setReadingProgressBar(0);
        setExpiredDate(System.currentTimeMillis());
        setThumbnail("");
        hideErrorMessages();
        hideDownloadProgressBar();
    }


    /**
     * Dispatches by view id and passes, in each case, the loan id the adapter stored as the item
     * view tag. A download click on API 21 and above also starts the status icon's animation when
     * that icon is an AnimatedVectorDrawable.
     */
    @OnClick({R.id.container_list_item, R.id.download_status, R.id.renew_load,
            R.id.grid_options})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.renew_load:
                mLibraryViewHolderEvents.onClickRenewLoanButton((String) itemView.getTag());
                break;
            case R.id.download_status:
                mLibraryViewHolderEvents.onClickDownloadButton((String) itemView.getTag());
                if (Build.VERSION.SDK_INT >= 21 && ((ImageView) v).getDrawable() instanceof AnimatedVectorDrawable) {
                    ((AnimatedVectorDrawable) ((ImageView) v).getDrawable()).start();
                }
                break;
            case R.id.container_list_item:
                mLibraryViewHolderEvents.onClickItem((String) itemView.getTag());
                break;
            case R.id.grid_options:
                mLibraryViewHolderEvents.onClickGridOptions((String) itemView.getTag());
                break;
        }
    }
}
