/*
 * Contract behind FontPopUpWindow: one update method per setting, plus getSetting, which the popup
 * reads to check its initial buttons.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import velvitro.reader.reader.navigationBar.model.dao.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.enums.READER_FONT_FAMILY;
import velvitro.reader.reader.navigationBar.view.enums.READER_INTERLINE_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_MARGIN_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_TEXT_SIZE;

/**
 * Receives font, text size, line spacing and margin changes from FontPopUpWindow.
 */
public interface FontSelector {
    void updateFontFamily(READER_FONT_FAMILY fontFamily);

    void updateInterlineSize(READER_INTERLINE_SIZE interlineSize);

    void updateMarginSize(READER_MARGIN_SIZE marginSize);

    void updateTextSize(READER_TEXT_SIZE textSize);

    /**
     * Read again on every text-size click, so it must reflect the latest updateTextSize or
     * repeated clicks keep stepping from the same size.
     */
    ReaderSetting getSetting();
}
