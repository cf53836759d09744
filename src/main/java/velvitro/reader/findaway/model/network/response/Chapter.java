package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * One chapter of an audiobook; duration in milliseconds.
 */
public class Chapter {

    @SerializedName("part_number") public Integer partNumber;
    @SerializedName("chapter_number") public Integer chapterNumber;
    @SerializedName("duration") public long duration;
}
