/*
 * Callbacks a library row raises on clicks, each receiving that row's loan id.
 */
package velvitro.reader.library.presenter.adapter;

public interface LibraryViewHolderEvents {
    void onClickRenewLoanButton(String loanId);

    void onClickDownloadButton(String loanId);

    void onClickItem(String loanId);

    void onClickGridOptions(String loanId);
}
