/*
 * Server-side reading event: an open and close time for a checkout, with pages read and device
 * details. The constructor fills userId, device, source and timeZone from the current user, device
 * and app. Gson uses a no-argument constructor when one exists, so these defaults stay unless the
 * JSON carries those keys. getJSONBody builds the request body sent back for an event.
 */
package velvitro.reader.statistics.model.network.response;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsEventReaderResponse {

    @SerializedName("checkoutId")
    private String checkoutId;
    @SerializedName("pages")
    private double pages;
    @SerializedName("readingPercentage")
    private int readingPercentage;
    @SerializedName("device")
    private String device;
    @SerializedName("userId")
    private String userId;
    @SerializedName("dateOpen")
    private long dateOpen;
    @SerializedName("userAgent")
    private String userAgent;
    @SerializedName("id")
    private String id;
    @SerializedName("dateClose")
    private long dateClose;
    @SerializedName("source")
    private String source;
    @SerializedName("timeZone")
    private String timeZone;

    /**
     * The device is "Tablet" or "Phone" according to Utils.isTablet, and the source is the branded
     * app name from resources.
     */
    public StatisticsEventReaderResponse() {
        this.userId = AppStates.sharedAppStates().getVelvitroUserId();

        boolean isTablet = Utils.isTablet();
        this.device = isTablet ? "Tablet" : "Phone";
        this.source = App.getContext().getString(R.string.app_name_branding);
        this.timeZone = Utils.getTimeZoneHour();
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public long getDateOpen() {
        return dateOpen;
    }

    public void setDateOpen(long value) {
        this.dateOpen = value;
    }

    public long getDateClose() {
        return dateClose;
    }

    public void setDateClose(long value) {
        this.dateClose = value;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String value) {
        this.checkoutId = value;
    }

    public double getPages() {
        return pages;
    }

    public void setPages(double value) {
        this.pages = value;
    }

    public String getUserId() {
        return userId;
    }

    public String getDevice() {
        return device;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String value) {
        this.userAgent = value;
    }

    public String getSource() {
        return source;
    }

    public void setTimeZone(String value) {
        this.timeZone = value;
    }

    public int getReadingPercentage() {
        return readingPercentage;
    }

    public void setReadingPercentage(int value) {
        this.readingPercentage = value;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    public void setDevice(String value) {
        this.device = value;
    }

    public void setSource(String value) {
        this.source = value;
    }

    /**
     * timeZone, userId and device are read fresh from app and device state here, not from this
     * object's fields. checkoutId, pages and source come from the fields. readingPercentage, id
     * and userAgent are never sent.
     */
    public JSONObject getJSONBody(boolean withDates) {

        JSONObject jsonBody = new JSONObject();

        // The 'T' and 'Z' are quoted literals, so the formatter adds no zone offset. Times are
        // printed in the formatter's default time zone.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

        try {

            jsonBody.put("timeZone", Utils.getTimeZoneHour());
            jsonBody.put("checkoutId", checkoutId);
            jsonBody.put("userId", AppStates.sharedAppStates().getVelvitroUserId());
            jsonBody.put("device", Utils.isTablet() ? "Tablet" : "Phone");

            // When withDates is false, the body carries no timestamps at all.
            if (withDates) {

                jsonBody.put("dateOpen", inputDateFormat.format(getDateOpen()));

                // A close time of 0 means the event has not been closed yet, so dateClose is left
                // out and only dateOpen is sent.
                if (getDateClose() > 0) {
                    jsonBody.put("dateClose", inputDateFormat.format(getDateClose()));
                }

            }

            jsonBody.put("pages", pages);
            jsonBody.put("source", source);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody;
    }
}
