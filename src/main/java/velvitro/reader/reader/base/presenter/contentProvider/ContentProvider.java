/*
 * Format-specific backend behind the reader presenter: prepares a book from a path, extracts
 * resources into the cache on demand, and exposes streams and table of contents, including spine
 * data from the view.
 */
package velvitro.reader.reader.base.presenter.contentProvider;

import java.io.File;
import java.util.ArrayList;

import velvitro.reader.library.model.dao.BookStream;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;

public interface ContentProvider {

    void copyFileToCacheFolder(File file);

    boolean needRequestFileResource(File file);

    boolean processDecrypPath(String bookPath);

    void processResourceFromBookStream(String localResource, String href);

    ArrayList<BookStream> getBookStreams();

    ArrayList<NavigationPaginationInfo> getTableOfContents();

    void providerNavigationSpineReady(ArrayList<NavigationPaginationInfo> mNavigationPaginationInfos);

}
