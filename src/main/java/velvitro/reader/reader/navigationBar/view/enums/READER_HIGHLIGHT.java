package velvitro.reader.reader.navigationBar.view.enums;

/**
 * Highlight styles; the value is the type the reader page stores as the annotation's color.
 */
public enum READER_HIGHLIGHT {
    HIGHLIGHT_YELLOW("highlight-yellow"),
    HIGHLIGHT_GREEN("highlight-green"),
    HIGHLIGHT_BLUE("highlight-blue"),
    HIGHLIGHT_PINK("highlight-pink");

    private final String value;

    READER_HIGHLIGHT(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Unknown or empty types read as yellow.
     */
    public static READER_HIGHLIGHT getHighlight(String value) {
        for (READER_HIGHLIGHT highlight : values()) {
            if (highlight.value.equalsIgnoreCase(value)) return highlight;
        }
        return HIGHLIGHT_YELLOW;
    }
}
