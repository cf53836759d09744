/*
 * Gson target for the server's reading totals: dates, time read, pages and percentage for one
 * ebook, overall counts, and minutes read per hour over the last 30 days. Field initializers give
 * 0 or "" when a key is missing from the JSON. The class has no setters, so StatisticsTotalReader
 * copies these values once when it builds its database row.
 */
package velvitro.reader.statistics.model.network.response;

import com.google.gson.annotations.SerializedName;

public class StatisticsTotalReaderResponse {

    @SerializedName("ebookFirstDate")
    private long ebookFirstDate = 0;

    @SerializedName("ebookLastDate")
    private long ebookLastDate = 0;

    @SerializedName("ebookTimeReading")
    private long ebookTimeReading = 0;

    @SerializedName("ebookPagesRead")
    private int ebookPagesRead = 0;

    @SerializedName("ebookReadingPercentage")
    private int ebookReadingPercentage = 0;

    @SerializedName("totalEbooks")
    private int totalEbooks = 0;

    @SerializedName("totalPages")
    private long totalPages = 0;

    @SerializedName("totalTime")
    private long totalTime = 0;

    @SerializedName("ebookTitle")
    private String ebookTitle = "";

    /**
     * Stays null when the JSON has no such key. StatisticsTotalReader's constructor loops over
     * this array, so a null value there throws.
     */
    @SerializedName("minutesReadByHourInLast30days")
    private Integer[] minutesReadByHourInLast30days = null;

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

    public Integer[] getMinutesReadByHourInLast30days() {
        return minutesReadByHourInLast30days;
    }
}
