/*
 * Margin choices as shorthand strings: zero vertically, and 2, 5 or 10 percent on the sides.
 */
package velvitro.reader.reader.navigationBar.view.enums;

public enum READER_MARGIN_SIZE {
    M_SMALL("0 2%"),
    M_MEDIUM("0 5%"),
    M_LARGE("0 10%");

    private final String marginVal;

    READER_MARGIN_SIZE(String marginVal) {
        this.marginVal = marginVal;
    }

    public String getMarginVal() {
        return marginVal;
    }
}
