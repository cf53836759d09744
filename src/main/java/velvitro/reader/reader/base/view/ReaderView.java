/*
 * Declares the callbacks the reader screen exposes: jumping to a table-of-contents entry by CFI or
 * pagination info, loading the cover, cached book, annotations and navigation content, hiding or
 * clearing views, reporting open errors, and handing out its presenter and its
 * ContainerReaderView.
 */
package velvitro.reader.reader.base.view;

import velvitro.reader.reader.base.presenter.ReaderPresenterImpl;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;

public interface ReaderView {
    void navigateToNavigationContentCfi(String cfi, String title);

    void navigateToNavigationContentPosition(NavigationPaginationInfo info);

    void onActionSelectTextModStart(int width, int height, boolean highlightText);

    void loadNavigationContentView();

    void loadCover(String loanId);

    void loadBookFromCache();

    void hideAll();

    void clearAllViews();

    void loadAnnotationView();

    void showErrorOpening(String localizedMessage);

    void refreshContainerItemView();

    ReaderPresenterImpl getReaderPresenter();

    ContainerReaderView provideContainerReaderView();

    void hideNavigationBar();
}
