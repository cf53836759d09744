/*
 * Line spacing choices, each a unitless multiplier string, from 1.2 for M_SMALL up to 2 for
 * M_LARGE.
 */
package velvitro.reader.reader.navigationBar.view.enums;

public enum READER_INTERLINE_SIZE {
    M_SMALL("1.2"),
    M_NORMAL("1.5"),
    M_LARGE("2");

    private final String interlineVal;

    READER_INTERLINE_SIZE(String interlineVal) {
        this.interlineVal = interlineVal;
    }

    public String getInterlineVal() {
        return interlineVal;
    }
}
