/*
 * Builds a reader event body with a "chapter" key added. Gson writes the inherited user, device,
 * source and time-zone fields as well.
 */
package velvitro.reader.statistics.model.network.request;

import com.google.gson.annotations.SerializedName;

public class StatisticsEventAudioRequest extends StatisticsEventReaderRequest {

    @SerializedName("chapter")
    private String chapter;

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }
}
