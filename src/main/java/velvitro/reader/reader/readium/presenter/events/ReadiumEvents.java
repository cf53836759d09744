/*
 * Declares the callbacks through which the JavaScript bridge hands reader-page events to Java:
 * position and pagination changes, loading and readiness, selection and highlight clicks, spine
 * and element lists, media state, layout and locale.
 */
package velvitro.reader.reader.readium.presenter.events;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.reader.readium.presenter.model.ReaderElements;
import velvitro.reader.reader.readium.presenter.model.SelectionRange;

public interface ReadiumEvents {

    void onStartCfiChangeEvent(String cfi);

    void onEndCfiChangeEvent(String cfi);

    /**
     * Index and count values arrive as strings taken by getString from the page JSON, so
     * implementations parse them themselves.
     */
    void onPaginationChangeEvent(final String idref, final String cfiRef, final String href,
                                         final String spineItemIndex, final String spineItemPageIndex,
                                         final String spineItemPageCount);

    void eventReadiumIsReady();

    void eventReadiumStartLoading();

    void eventReadiumEndLoading();

    void onClickSelectionHighlight(String id, String text);

    void notifyNavigationSpineReady(ArrayList<NavigationPaginationInfo> spineItems);

    void handleInternalLinkNavigation(final String href);

    void isMediaAvailable(boolean isMediaAvailable);

    void eventSelectionChanged(final SelectionRange selectionRange);

    void eventIsFixedLayout(boolean isFixedLayout);

    void eventIsMediaPlaying(boolean isPlaying);

    void providerReadiumElements(List<ReaderElements> readElement);

    void providerReaderLocale(String locale);

    void eventReadiumEndNavigation();
}
