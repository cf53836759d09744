/*
 * Carries a reading position between the local LastReading record and the server JSON. The
 * constructor builds an outgoing copy from a local record, stamping the current user, library,
 * device and the current time. getLastReading turns a server response back into a local record,
 * and ProviderLibraryServices stores that record only when its dateLastRead is newer.
 */
package velvitro.reader.library.model.network.response;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;

public class LastReadingResponse {

    /**
     * Server-assigned id; the constructor never sets it.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("libraryId")
    private String libraryId;
    @SerializedName("bookId")
    private String bookId;
    /**
     * Epoch milliseconds. Locally built objects take System.currentTimeMillis, and the sync
     * compares this value against the stored record.
     */
    @SerializedName("dateLastRead")
    private long dateLastRead;
    @SerializedName("locationCfi")
    private String locationCfi;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("hRef")
    private String hRef;
    @SerializedName("progress")
    private double progress;

    /**
     * dateLastRead is set to the current time rather than copied from lastReading, and the local
     * contentCfi is sent as locationCfi. User and library ids come from AppStates at construction
     * time.
     */
    public LastReadingResponse(LastReading lastReading) {
        setUserId(AppStates.sharedAppStates().getVelvitroUserId());
        setLibraryId(AppStates.sharedAppStates().getLibraryId());
        setBookId(lastReading.getBookId());
        setDateLastRead(System.currentTimeMillis());
        setLocationCfi(lastReading.getContentCfi());
        setDeviceId(Utils.getDeviceId());
        setDeviceName(Utils.getDeviceName());
        sethRef(lastReading.getHref());
        setProgress(lastReading.getProgress());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getDateLastRead() {
        return dateLastRead;
    }

    public void setDateLastRead(long dateLastRead) {
        this.dateLastRead = dateLastRead;
    }

    public String getLocationCfi() {
        return locationCfi;
    }

    public void setLocationCfi(String locationCfi) {
        this.locationCfi = locationCfi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String gethRef() {
        return hRef;
    }

    public void sethRef(String hRef) {
        this.hRef = hRef;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /**
     * Copies only book id, date, href, position and progress. locationCfi goes back into
     * contentCfi, while the user, library, device fields and id are not carried over.
     */
    public LastReading getLastReading() {
        LastReading lastReading = new LastReading();
        lastReading.setBookId(bookId);
        lastReading.setDateLastRead(dateLastRead);
        lastReading.setHref(hRef);
        lastReading.setBookId(bookId);
        lastReading.setContentCfi(locationCfi);
        lastReading.setProgress(progress);
        return lastReading;
    }
}
