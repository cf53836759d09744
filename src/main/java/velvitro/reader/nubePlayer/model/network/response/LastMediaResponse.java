/*
 * Gson model of a media item's last playback spot, sent as the body of LastMediaService's POST and
 * PUT calls and read back from all three calls.
 */
package velvitro.reader.nubePlayer.model.network.response;

import com.google.gson.annotations.SerializedName;

public class LastMediaResponse {

    /**
     * The JSON keys are capitalised and must match exactly. The strings start empty, so a key
     * missing from a reply leaves empty text rather than null.
     */
    @SerializedName("MediaId")
    private String mediaId = "";
    @SerializedName("Id")
    private String id = "";
    @SerializedName("Chapter")
    private String chapter = "";
    /**
     * Position is whole and Percentage fractional, and nothing here checks their ranges; LastView
     * is kept as a long.
     */
    @SerializedName("Position")
    private int position;
    @SerializedName("Percentage")
    private double percentage;
    @SerializedName("LastView")
    private long lastView;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public long getLastView() {
        return lastView;
    }

    public void setLastView(long lastView) {
        this.lastView = lastView;
    }
}
