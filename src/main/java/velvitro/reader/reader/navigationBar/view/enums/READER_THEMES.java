/*
 * Reading themes, each a pair of hex colors with background first and text second. WHITE_THEME and
 * BLACK_THEME are the same two colors swapped.
 */
package velvitro.reader.reader.navigationBar.view.enums;

public enum READER_THEMES {
    WHITE_THEME("#FFFFFF", "#000000"),
    BLACK_THEME("#000000", "#FFFFFF"),
    SEPIA_THEME("#F4ECD8", "#5B4636");

    private final String backgroundColor;
    private final String textColor;

    READER_THEMES(String backgroundColor, String textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }
}
