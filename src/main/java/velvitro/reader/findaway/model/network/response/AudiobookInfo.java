/*
 * Gson model of the book details in a playback response: bibliographic data, cover and sample
 * links, and the chapter list that the presenter uses for navigation, chapter durations and the
 * chapter view. Each field is filled from the JSON key in its annotation.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class AudiobookInfo {

    @SerializedName("sample_url") public String sample_url;
    @SerializedName("drm_free") public boolean drm_free;
    @SerializedName("metadata_sig") public String metadata_sig;
    @SerializedName("series") public String[] series;
    @SerializedName("chapterized") public boolean chapterized;
    /**
     * The Java name differs from the JSON key "cover_url", which toString still prints.
     */
    @SerializedName("cover_url") public String coverUrl;
    @SerializedName("modified_date") public String modified_date;
    /**
     * Element order matters to the presenter: it treats index 0 as the first chapter and the last
     * index as the final chapter.
     */
    @SerializedName("chapters") public Chapter[] chapters;
    @SerializedName("bisac_codes") public String[] bisac_codes;
    @SerializedName("runtime") public String runtime;
    @SerializedName("copyright") public String copyright;
    @SerializedName("sub_title") public String sub_title;
    @SerializedName("publisher") public String publisher;
    /**
     * The JSON key "id" lands in contentId.
     */
    @SerializedName("id") public String contentId;
    @SerializedName("authors") public String[] authors;
    @SerializedName("street_date") public String street_date;
    @SerializedName("title") public String title;
    @SerializedName("actual_size") public long actual_size;
    @SerializedName("awards") public String[] awards;
    @SerializedName("abridgement") public String abridgement;
    @SerializedName("description") public String description;
    @SerializedName("language") public String language;
    @SerializedName("narrators") public String[] narrators;
    @SerializedName("grade_level") public String grade_level;

    /**
     * Array fields concatenate in their default Object.toString form, so series, chapters, authors
     * and similar fields print as type-and-hash text rather than their elements.
     */
    @Override
    public String toString() {
        return "AudiobookInfo [sample_url = " + sample_url + ", drm_free = " + drm_free + ", metadata_sig = " + metadata_sig + ", series = " + series + ", chapterized = " + chapterized + ", cover_url = " + coverUrl + ", modified_date = " + modified_date + ", chapters = " + chapters + ", bisac_codes = " + bisac_codes + ", runtime = " + runtime + ", copyright = " + copyright + ", sub_title = " + sub_title + ", publisher = " + publisher + ", id = " + contentId + ", authors = " + authors + ", street_date = " + street_date + ", title = " + title + ", actual_size = " + actual_size + ", awards = " + awards + ", abridgement = " + abridgement + ", description = " + description + ", language = " + language + ", narrators = " + narrators + ", grade_level = " + grade_level + "]";
    }

    /**
     * Returns the array length as a double, or 0 when the response had no chapters. Callers cast
     * it back to int, so 12 chapters give 12.0 and then 12.
     */
    public double getTotalChapters() {
        return chapters != null ? chapters.length : 0;
    }
}
