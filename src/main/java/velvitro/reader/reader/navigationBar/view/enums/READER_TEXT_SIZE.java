package velvitro.reader.reader.navigationBar.view.enums;

/**
 * Text sizes in ascending order; numVal orders them, sizeVal is the font size in px.
 */
public enum READER_TEXT_SIZE {
    TS_SMALL(0, 14),
    TS_MEDIUM(1, 18),
    TS_LARGE(2, 22),
    TS_XLARGE(3, 26);

    private final int numVal;
    private final int sizeVal;

    READER_TEXT_SIZE(int numVal, int sizeVal) {
        this.numVal = numVal;
        this.sizeVal = sizeVal;
    }

    public int getNumVal() {
        return numVal;
    }

    public int getSizeVal() {
        return sizeVal;
    }
}
