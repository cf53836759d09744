/*
 * Minimal provider for PDF loans. It never extracts or fetches anything, reports every path as
 * ready and every file as needing no request, and returns a new empty stream list each time. Its
 * table of contents is the spine list the view hands over.
 */
package velvitro.reader.reader.base.presenter.contentProvider;

import java.io.File;
import java.util.ArrayList;

import velvitro.reader.library.model.dao.BookStream;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;

public class PdfProviderContent implements ContentProvider {

    /**
     * Empty until providerNavigationSpineReady stores the view's list by reference.
     */
    private ArrayList<NavigationPaginationInfo> mNavigationPaginationInfos = new ArrayList<>();

    public PdfProviderContent(ReaderView readerView, boolean isFreeEpub) {

    }

    @Override
    public void providerNavigationSpineReady(ArrayList<NavigationPaginationInfo> importables) {
        mNavigationPaginationInfos = importables;
    }

    @Override
    public ArrayList<NavigationPaginationInfo> getTableOfContents() {
        return mNavigationPaginationInfos;
    }

    @Override
    public ArrayList<BookStream> getBookStreams() {
        return new ArrayList<>();
    }

    @Override
    public void copyFileToCacheFolder(File file) {

    }

    @Override
    public boolean needRequestFileResource(File file) {
        return false;
    }

    @Override
    public boolean processDecrypPath(String bookPath) {
        return true;
    }

    @Override
    public void processResourceFromBookStream(String localResource, String href) {

    }
}
