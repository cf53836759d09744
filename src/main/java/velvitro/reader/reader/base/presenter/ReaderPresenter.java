/*
 * Lets the reader view ask whether a file must still be fetched, and hand over the spine
 * pagination list once it is ready.
 */
package velvitro.reader.reader.base.presenter;

import java.io.File;
import java.util.ArrayList;

import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;

public interface ReaderPresenter {
    boolean needRequestFileResource(File file);
    void providerNavigationSpineReady(ArrayList<NavigationPaginationInfo> mNavigationPaginationInfos);
}
