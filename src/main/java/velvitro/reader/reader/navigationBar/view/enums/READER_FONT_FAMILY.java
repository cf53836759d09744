/*
 * Font family choices. getFontVal gives each one's string, and DEFAULT uses inherit rather than a
 * named family.
 */
package velvitro.reader.reader.navigationBar.view.enums;

public enum READER_FONT_FAMILY {
    DEFAULT("inherit"),
    SERIF("serif"),
    SANS_SERIF("sans-serif"),
    MONOSPACE("monospace");

    private final String fontVal;

    READER_FONT_FAMILY(String fontVal) {
        this.fontVal = fontVal;
    }

    public String getFontVal() {
        return fontVal;
    }
}
