/*
 * Callback through which the theme popup reports theme and brightness changes.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import velvitro.reader.reader.navigationBar.view.enums.READER_THEMES;

public interface ThemeSelector {
    void updateTheme(READER_THEMES theme);

    void updateBrightness(int brightness);
}
