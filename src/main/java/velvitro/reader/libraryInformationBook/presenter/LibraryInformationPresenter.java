/*
 * Declares the single request that asks a presenter to fill the book details view for one record
 * id.
 */
package velvitro.reader.libraryInformationBook.presenter;

public interface LibraryInformationPresenter {
    void requestInformationViewFromResourceId(String recordId);
}
