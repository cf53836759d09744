/*
 * Stores one user's overall reading statistics as a Room row keyed by user id. The response
 * constructor copies each total from the server response and takes the user id from app state, not
 * from the response. It also flattens the per-hour minutes array into one "/"-joined string,
 * because the column holds text. getMinutesReadByHourInLast30daysArray parses that string back
 * into numbers. The no-argument constructor and the setters let Room rebuild a row field by field.
 */
package velvitro.reader.statistics.model.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import velvitro.reader.statistics.model.network.response.StatisticsTotalReaderResponse;
import velvitro.reader.utils.AppStates;

import org.jetbrains.annotations.NotNull;

@Entity
public class StatisticsTotalReader {

    @ColumnInfo(name = "ebookFirstDate")
    private long ebookFirstDate = 0;

    @ColumnInfo(name = "ebookLastDate")
    private long ebookLastDate = 0;

    @ColumnInfo(name = "ebookTimeReading")
    private long ebookTimeReading = 0;

    @ColumnInfo(name = "ebookPagesRead")
    private int ebookPagesRead = 0;

    @ColumnInfo(name = "ebookReadingPercentage")
    private int ebookReadingPercentage = 0;

    @ColumnInfo(name = "totalEbooks")
    private int totalEbooks = 0;

    @ColumnInfo(name = "totalPages")
    private long totalPages = 0;

    @ColumnInfo(name = "totalTime")
    private long totalTime = 0;

    @ColumnInfo(name = "ebookTitle")
    private String ebookTitle = "";

    // Minutes per hour joined with "/"
    @ColumnInfo(name = "minutesReadByHourInLast30days")
    private String minutesReadByHourInLast30days = null;

    /**
     * Single primary key, so the table can hold only one row for each user id.
     */
    @NotNull
    @ColumnInfo(name = "userId")
    @PrimaryKey
    private String userId;

    /**
     * Leaves userId null and minutesReadByHourInLast30days null until the setters fill them.
     */
    public StatisticsTotalReader() {

    }

    public StatisticsTotalReader(StatisticsTotalReaderResponse statisticsTotalReaderResponse) {
        // The row belongs to whoever is signed in when it is built, whatever user the response was
        // fetched for.
        this.userId = AppStates.sharedAppStates().getVelvitroUserId();
        this.ebookFirstDate = statisticsTotalReaderResponse.getEbookFirstDate();
        this.ebookLastDate = statisticsTotalReaderResponse.getEbookLastDate();
        this.ebookTimeReading = statisticsTotalReaderResponse.getEbookTimeReading();
        this.ebookPagesRead = statisticsTotalReaderResponse.getEbookPagesRead();
        this.ebookReadingPercentage = statisticsTotalReaderResponse.getEbookReadingPercentage();
        this.totalPages = statisticsTotalReaderResponse.getTotalPages();
        this.totalEbooks = statisticsTotalReaderResponse.getTotalEbooks();
        this.totalTime = statisticsTotalReaderResponse.getTotalTime();
        this.ebookTitle = statisticsTotalReaderResponse.getEbookTitle();
        // Starting from "" instead of the null default lets the loop call isEmpty to tell the
        // first value from the later ones. An empty array leaves the column as "". A null array
        // from the response makes the for-each throw a NullPointerException.
        this.minutesReadByHourInLast30days = "";

        for (Integer integer : statisticsTotalReaderResponse.getMinutesReadByHourInLast30days()) {

            // The first value goes in without a separator and each later one is prefixed with "/".
            // For [5, 0, 12] the string grows "5", then "5/0", then "5/0/12".
            if (this.minutesReadByHourInLast30days.isEmpty()) {

                this.minutesReadByHourInLast30days = String.valueOf(integer);

            } else {
                this.minutesReadByHourInLast30days += "/" + integer;
            }
        }

    }

    public void setUserId(@NotNull String userId) {
        this.userId = userId;
    }

    public void setEbookFirstDate(long ebookFirstDate) {
        this.ebookFirstDate = ebookFirstDate;
    }

    public void setEbookLastDate(long ebookLastDate) {
        this.ebookLastDate = ebookLastDate;
    }

    public void setEbookTimeReading(long ebookTimeReading) {
        this.ebookTimeReading = ebookTimeReading;
    }

    public void setEbookPagesRead(int ebookPagesRead) {
        this.ebookPagesRead = ebookPagesRead;
    }

    public void setEbookReadingPercentage(int ebookReadingPercentage) {
        this.ebookReadingPercentage = ebookReadingPercentage;
    }

    public void setTotalEbooks(int totalEbooks) {
        this.totalEbooks = totalEbooks;
    }

    public void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setEbookTitle(String ebookTitle) {
        this.ebookTitle = ebookTitle;
    }

    public void setMinutesReadByHourInLast30days(String minutesReadByHourInLast30days) {
        this.minutesReadByHourInLast30days = minutesReadByHourInLast30days;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public long getEbookFirstDate() {
        return ebookFirstDate;
    }

    public long getEbookLastDate() {
        return ebookLastDate;
    }

    public long getEbookTimeReading() {
        return ebookTimeReading;
    }

    public int getEbookPagesRead() {
        return ebookPagesRead;
    }

    public int getEbookReadingPercentage() {
        return ebookReadingPercentage;
    }

    public int getTotalEbooks() {
        return totalEbooks;
    }

    public long getTotalPages() {
        return totalPages;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getEbookTitle() {
        return ebookTitle;
    }

    public String getMinutesReadByHourInLast30days() {
        return minutesReadByHourInLast30days;
    }


    /**
     * Reverses the join, so "5/0/12" gives [5, 0, 12]. An empty stored string gives an empty
     * array.
     */
    public Integer[] getMinutesReadByHourInLast30daysArray() {

        // The field must not be null here, or isEmpty throws. The response constructor always sets
        // it, but the no-argument constructor leaves it null until the setter runs.
        if (minutesReadByHourInLast30days.isEmpty()) {
            return new Integer[0];
        }

        // Each piece must be a plain integer, or Integer.parseInt throws NumberFormatException.
        // This holds for strings built by the response constructor.
        String[] items = minutesReadByHourInLast30days.split("/");
        Integer[] results = new Integer[items.length];

        for (int i = 0; i < items.length; i++) {
            results[i] = Integer.parseInt(items[i]);
        }

        return results;
    }
}
