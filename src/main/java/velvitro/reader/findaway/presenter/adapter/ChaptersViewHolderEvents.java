/*
 * Callback interface that carries the Chapter a chapter row reported a click for.
 */
package velvitro.reader.findaway.presenter.adapter;

import io.audioengine.mobile.Chapter;

public interface ChaptersViewHolderEvents {
    void onClickEvent(Chapter chapter);
}
