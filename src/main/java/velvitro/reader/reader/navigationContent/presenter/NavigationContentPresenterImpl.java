/*
 * Turns a tapped table-of-contents row into reader navigation. It builds a
 * NavigationContentAdapter from the reader presenter's table of contents, looks up the entry at
 * the row's position and hands it to ReaderView.
 */
package velvitro.reader.reader.navigationContent.presenter;

import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.reader.navigationContent.presenter.adapter.NavigationContentAdapter;

public class NavigationContentPresenterImpl {
    private final ReaderView mReaderView;
    private NavigationContentAdapter mNavigationContentAdapter;

    public NavigationContentPresenterImpl(ReaderView readerView) {
        this.mReaderView = readerView;
    }

    /**
     * Creates the adapter on demand if none was built yet. position must be within the list, or
     * the list lookup throws.
     */
    public void navigateToNavigationContentPosition(int position) {
        if (mNavigationContentAdapter == null) {
            mNavigationContentAdapter = getNavigationContentAdapter();
        }
        NavigationPaginationInfo navigationPaginationInfo = mNavigationContentAdapter.getItem(position);

        mReaderView.navigateToNavigationContentPosition(navigationPaginationInfo);
    }

    /**
     * Each call builds a fresh adapter from the current table of contents and replaces the cached
     * one, so later navigation uses the latest list.
     */
    public NavigationContentAdapter getNavigationContentAdapter() {
        mNavigationContentAdapter = new NavigationContentAdapter(mReaderView.getReaderPresenter().getTableOfContents());
        return mNavigationContentAdapter;
    }
}
