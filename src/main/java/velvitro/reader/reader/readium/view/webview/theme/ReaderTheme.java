/*
 * Turns a reader's saved display settings into a JSON style string for the web view, with the
 * background color kept apart behind its own getter. The constructor copies every value from the
 * setting once, and getJson fills the fixed template with them on each call.
 */
package velvitro.reader.reader.readium.view.webview.theme;

import velvitro.reader.reader.navigationBar.model.dao.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.enums.READER_INTERLINE_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_MARGIN_SIZE;

public class ReaderTheme {

    /**
     * Placeholders are filled in this order: size, line height, margin, font family, text color.
     * The background color is not part of it.
     */
    final String jsStyle = "{\"font-size\" : \"%spx\", \"line-height\" : \"%s\", \"margin\" : \"%s\", \"font-family\" : \"%s\",  \"color\" : \"%s\"}";
    private final int fontSize;
    private final String fontFamily;
    private final String backgroundColor;
    private final String textColor;
    private String lineHeight = READER_INTERLINE_SIZE.M_NORMAL.getInterlineVal();
    private String margin = READER_MARGIN_SIZE.M_MEDIUM.getMarginVal();

    /**
     * Each enum field of readerSetting is read here, so a null one throws a NullPointerException.
     */
    public ReaderTheme(ReaderSetting readerSetting) {
        fontSize = readerSetting.textSize.getSizeVal();
        lineHeight = readerSetting.interlineSize.getInterlineVal();
        margin = readerSetting.marginSize.getMarginVal();
        fontFamily = readerSetting.fontFamily.getFontVal();
        backgroundColor = readerSetting.themes.getBackgroundColor();
        textColor = readerSetting.themes.getTextColor();
    }

    public String getJson() {
        // Values are inserted as they are, without escaping. With a size of 16 and a line height
        // of "1.5", the output begins {"font-size" : "16px", "line-height" : "1.5".
        return String.format(
                jsStyle,
                fontSize,
                lineHeight,
                margin,
                fontFamily,
                textColor
        );
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
