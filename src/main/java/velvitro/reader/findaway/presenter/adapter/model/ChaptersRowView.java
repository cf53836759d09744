/*
 * Setters that a chapter row exposes for its label number, its duration and its play-button state.
 */
package velvitro.reader.findaway.presenter.adapter.model;

public interface ChaptersRowView {
    void setChapterLabel(int chapterLabel);
    void setChapterDuration(long duration);
    void setStatePlayButton(boolean status);
}
