/*
 * Request body for an offline audio statistics event. It reuses the fields the parent request
 * copies from a stored event, and adds the chapter taken from the same event.
 */
package velvitro.reader.statistics.model.network.request;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.statistics.model.dao.StatisticsEventReader;

public class StatisticsEventOfflineAudioRequest extends StatisticsEventOfflineReaderRequest {

    @SerializedName("chapter")
    private String chapter;

    public StatisticsEventOfflineAudioRequest(final StatisticsEventReader statisticsEventReader) {

        super(statisticsEventReader);

        // Runs after super, so the parent's fields are already filled from the same stored event.
        chapter = statisticsEventReader.getChapter();
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }
}
