/*
 * Holds the JSON body of a reading event, with each field mapped by Gson to its @SerializedName
 * key. The constructor stamps the user, device kind, branding and UTC offset from app state at the
 * moment of creation. Callers then set the event's own fields. setCheckoutId also looks up the
 * loan locally and overwrites recordId, so any record id set earlier is lost.
 */
package velvitro.reader.statistics.model.network.request;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.model.dao.LibraryDaoHelper;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;

/**
 * Body of a reader event. The dates stay 0 (left to the server) unless a stored event fills them.
 */
public class StatisticsEventReaderRequest {

    @SerializedName("id")
    private String id;
    @SerializedName("checkoutId")
    private String checkoutId;
    @SerializedName("recordId")
    private String recordId;
    @SerializedName("pages")
    private double pages;
    @SerializedName("readingPercentage")
    private double readingPercentage;
    @SerializedName("dateOpen")
    protected long dateOpen;
    @SerializedName("dateClose")
    protected long dateClose;
    @SerializedName("userId")
    private String userId;
    @SerializedName("device")
    private String device;
    @SerializedName("source")
    private String source;
    @SerializedName("timeZone")
    private String timeZone;

    /**
     * This reads app-wide state, so App's context and AppStates must be ready before any request
     * is built. The values are fixed here and are not refreshed if the user or time zone changes
     * later.
     */
    public StatisticsEventReaderRequest() {
        this.userId = AppStates.sharedAppStates().getVelvitroUserId();
        this.device = Utils.isTablet() ? "Tablet" : "Phone";
        this.source = App.getContext().getString(R.string.app_name_branding);
        this.timeZone = Utils.getTimeZoneHour();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    /**
     * Like StatisticsEventReader, the record id comes from the stored loan ("" when there is none).
     */
    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
        // This runs a database lookup on every call. When no loan is found, recordId becomes ""
        // rather than null.
        Loan loan = new LibraryDaoHelper().getLoandByLoanId(checkoutId);
        this.recordId = loan != null ? loan.getFullRecordId() : "";
    }

    /**
     * This is protected so a subclass can put back a stored record id. It must be called after
     * setCheckoutId, which overwrites the field.
     */
    protected void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public double getPages() {
        return pages;
    }

    public void setPages(double pages) {
        this.pages = pages;
    }

    public double getReadingPercentage() {
        return readingPercentage;
    }

    public void setReadingPercentage(double readingPercentage) {
        this.readingPercentage = readingPercentage;
    }
}
