/*
 * Declares the operations a library presenter offers: reacting to loan and book clicks, supplying
 * the recycler adapter and row count, refreshing reading data and sorting loans by author, read
 * state or title.
 */
package velvitro.reader.library.presenter;

import velvitro.reader.library.model.dao.Book;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.presenter.adapter.LibraryRecyclerAdapter;

public interface LibraryPresenter {


    void onReturnLoadClick(Loan loan);

    void onDeleteClick(Loan loan);

    void requestNotifyDataReadingChange();


    LibraryRecyclerAdapter getLibraryRecyclerViewAdapter();

    void onInformationClick(Book book);


    int getLibraryRowsCount();

    void requestSortLoans();

    void requestSortLoansByAuthor();

    void requestSortLoansByRead();

    void requestSortLoansByTitle();
}
