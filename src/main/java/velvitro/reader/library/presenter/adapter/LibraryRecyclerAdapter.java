/*
 * Binds the presenter's sorted loans to library rows, one LibraryViewHolder per position. Each
 * bind takes the loan at the position and clears the holder if it last showed a different loan id.
 * It then fills title, author, thumbnail, renew button, download state and reading progress.
 * Download state comes from the presenter for active downloads and from LibraryInteractImpl for
 * files already stored. The loan id is kept both as the item view tag and as the holder's loan
 * tag, and reading values are read back from that loan tag, so the tags must be set before those
 * values are updated.
 */
package velvitro.reader.library.presenter.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import velvitro.reader.R;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.BookInfo;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.presenter.LibraryPresenterImpl;
import velvitro.reader.library.presenter.adapter.model.LibraryViewHolder;

/**
 * Adapter of book list
 */
public class LibraryRecyclerAdapter extends RecyclerView.Adapter<LibraryViewHolder> {
    private final LibraryPresenterImpl presenter;
    /**
     * Queried during binding to tell whether a loan's file is already stored on the device.
     */
    private final LibraryInteractImpl mLibraryInteract;

    public LibraryRecyclerAdapter(LibraryPresenterImpl presenter) {
        this.presenter = presenter;
        mLibraryInteract = new LibraryInteractImpl();
        // Stable ids come from getItemId, which hashes each loan id.
        setHasStableIds(true);
    }

    @Override
    @NonNull
    public LibraryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_list_item_layout, parent, false);
        // The presenter is also the click listener for every row it creates.
        return new LibraryViewHolder(view, presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryViewHolder holder, int position) {
        final Loan loan = presenter.getSortedLoans().get(position);
        Log.d(getClass().getName(), " onBindLibraryRowViewAtPosition -->  " + loan.getBook().getBookInfo().getTitle());
        // The tag holds the id of the loan this holder last showed; a fresh holder has no tag, so
        // the case-insensitive compare fails and the row is cleared. Rebinding the same loan skips
        // clearView and keeps the row's current state.
        if (!loan.getId().equalsIgnoreCase((String) holder.itemView.getTag())) {
            Log.d(getClass().getName(), " onBindLibraryRowViewAtPosition ClearView -->  " + position + " " + loan.getBook().getBookInfo().getTitle());
            holder.clearView();
        }

        onBindLibraryRowViewAtPosition(holder, loan);
    }

    @Override
    public int getItemCount() {
        return this.presenter.getLibraryRowsCount();
    }

    private void onBindLibraryRowViewAtPosition(LibraryViewHolder holder, Loan loan) {
        final BookInfo bookInfo = loan.getBook().getBookInfo();
        // Tags are set first because the click handlers, the delayed error hide and
        // onUpdateLibraryRowReadingValues all read them.
        holder.itemView.setTag(loan.getId());
        holder.setLoanTag(loan);
        holder.setBookName(bookInfo.getTitle() + "  " + loan.getIssueDateFormatted());
        holder.setAuthorName(bookInfo.getAuthor());
        holder.setThumbnail(bookInfo.getImage());
        holder.setIsRenew(loan.isRenewable());

        if (presenter.isLoanDownloading(loan)) {
            holder.setDownloadProgressBar(loan.getBook().getDownloadProgress());
        } else {
            holder.hideDownloadProgressBar();
            holder.hideErrorMessages();
        }
        // Only OCS, free and Findaway formats get a download state; for any other format the
        // status view is left unset and is hidden by the visibility call below.
        if (loan.getBookInfoFormat().isOCS() || loan.getBookInfoFormat().isFree()) {
            holder.setIsDownloadCompletely(mLibraryInteract.isBookAlreadyDownloaded(loan.getFullRecordId()) != null);
        } else if (loan.getBookInfoFormat().isFindaway())
            holder.setIsDownloadCompletely(mLibraryInteract.isFindawayAlreadyDownload(loan.getFullRecordId()));

        holder.setIconFormatResource(loan.getBookInfoFormat().getIcon());
        holder.isDownloadButtonVisible(loan.getBookInfoFormat().isOCS() || loan.getBookInfoFormat().isFree() || loan.getBookInfoFormat().isFindaway());
        onUpdateLibraryRowReadingValues(holder);
    }

    /**
     * Reads the loan from the holder's loan tag, so it works only after setLoanTag. Findaway loans
     * keep a chapter number in the href: an empty href reads as chapter 0 and "12" as chapter 12.
     * Other formats show the progress, cast to int, as the page. With no last reading the label is
     * hidden and page or chapter shows 0.
     */
    public void onUpdateLibraryRowReadingValues(LibraryViewHolder holder) {
        Loan loan = holder.getLoanTag();
        LastReading lastReading = loan.getLastReading();

        if (lastReading != null) {
            if (loan.getBookInfoFormat().isFindaway()) {
                String chapterNumber = lastReading.getHref();
                holder.setCurrentChapter(Integer.valueOf(chapterNumber.isEmpty() ? "0" : chapterNumber));
            } else
                holder.setCurrentPage((int) lastReading.getProgress());

            holder.setReadingProgressBar((int) lastReading.getProgress());
            holder.setLastReading(new Date(lastReading.getDateLastRead()), loan.getBookInfoFormat().isVideo() || loan.getBookInfoFormat().isAudio());
        } else {
            holder.setLastReading(null, loan.getBookInfoFormat().isAudio());
            holder.setPageLabel(0, loan.getBookInfoFormat().isAudio());
        }

        holder.setExpiredDate(loan.getEndDate());
    }

    @Override
    public long getItemId(int position) {
        // Uses the same sorted list and position as onBindViewHolder, so the id always belongs to
        // the loan actually bound there.
        return presenter.getSortedLoans().get(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for rows at the position
        // it was created for.
        return position;
    }
}
