package velvitro.reader.reader.readium.presenter.model;

import com.google.gson.annotations.SerializedName;

/**
 * One text element of the current page as the reader page lists it for read-aloud.
 */
public class ReaderElements {

    @SerializedName("text")
    private String text = "";
    @SerializedName("visible")
    private boolean visible;
    @SerializedName("percentage")
    private double percentage;

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }
}
