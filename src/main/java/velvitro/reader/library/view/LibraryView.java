/*
 * Defines the calls a presenter makes on the library screen: opening book details, the reader or
 * the Findaway player, showing progress and confirmation dialogs, switching the empty state and
 * telling the list which rows changed.
 */
package velvitro.reader.library.view;

import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.library.model.dao.Book;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.presenter.adapter.model.LibraryViewHolder;

public interface LibraryView {

    void loadInformationBook(Book book);

    void loadLoanByReadium(Loan loan, String urlFormat);

    void updateLoanItemView(int position);

    /**
     * In LibraryFragment this returns null when the row is not currently laid out or the list does
     * not exist.
     */
    LibraryViewHolder getLibraryViewHolderbyPosition(int position);

    void loadLoanFindaway(FindawayResource findawayResource);

    void finishSwipeRefresh();

    void showReturnLoanLabel();

    void showDeletingLoanLabel();

    void dissmisLabel();

    void showEmptyLibraryView();

    void hideEmptyLibraryView();

    void showReturnLoanDialog(libraryDialog dialog);

    void showDeleteLoanDialog(libraryDialog dialog);

    void showErrorConnection();

    void showRenewLoanMessage();

    void showErrorOpenOcs(String resource);

    void showErrorConnectionFeature();

    void refreshLoansView();

    void notifyItemChanged(int itemPosition);

    void notifyItemInserted(int recordId);

    void notifyItemRemoved(int position);

    void notifyDataSetChanged();

    void showOptionsMenu(Loan loan);

    void showSortOptionsPopUp(int selected);

    void loadFreeLoanByReadium(Loan book, String formatUrl);

    /**
     * Callback pair passed to the return and delete confirmation dialogs; in LibraryFragment,
     * acceptDialog runs on confirm and cancelDialog runs on cancel.
     */
    public interface libraryDialog {
        void acceptDialog();

        void cancelDialog();
    }

}
