/*
 * Parses a format string once in the constructor and answers each is-check by testing whether one
 * "_"-separated part equals a fixed word; getIcon turns those checks into a drawable.
 */
package velvitro.reader.library.model.dao.enums;

import velvitro.reader.R;

/**
 * Formats of a book, read from a "_"-joined format string such as "OCS_EPUB" or "AUDIO_FINDAWAY".
 */
public class BookInfoFormat {

    private final String format;

    public BookInfoFormat(String format) {
        // Null becomes "", spaces are removed and letters are uppercased, so "ocs_ epub" becomes
        // "OCS_EPUB".
        this.format = format == null ? "" : format.replace(" ", "").toUpperCase();
    }

    private boolean has(String type) {
        // Only whole parts match, so "EPUB3" does not count as EPUB; an empty format splits into
        // one empty part and matches nothing.
        for (String part : format.split("_")) {
            if (part.equals(type)) return true;
        }
        return false;
    }

    public boolean isFindaway() {
        return has("FINDAWAY");
    }

    public boolean isFree() {
        return has("FREE");
    }

    public boolean isOCS() {
        return has("OCS");
    }

    public boolean isEpub() {
        return has("EPUB");
    }

    public boolean isPdf() {
        return has("PDF");
    }

    public boolean isAudio() {
        return has("AUDIO");
    }

    public boolean isVideo() {
        return has("VIDEO");
    }

    public boolean isScorm() {
        return has("SCORM");
    }

    /**
     * The first matching check wins, so "AUDIO_PDF" gets the audio icon; a format that matches
     * none of the four checks gets the epub icon.
     */
    public int getIcon() {
        if (isAudio() || isFindaway()) return R.drawable.ic_format_audio;
        if (isVideo()) return R.drawable.ic_format_video;
        if (isScorm()) return R.drawable.ic_format_scorm;
        if (isPdf()) return R.drawable.ic_format_pdf;
        return R.drawable.ic_format_epub;
    }

    @Override
    public String toString() {
        return format;
    }
}
