package velvitro.reader.history.presenter.adapter.model;

/**
 * Setters a history row exposes for one record's cover, text, times and format icon.
 */
public interface HistoryRowHolder {

    void setThumbnail(String url);

    void setTitle(String title);

    void setAuthor(String author);

    void setStartTime(long time);

    void setEndTime(long time);

    void setFormat(int id);
}
