/*
 * The two reader layouts: PAGINATED or SCROLLED.
 */
package velvitro.reader.reader.navigationBar.view.enums;

public enum READER_VIEW_MODE {
    PAGINATED,
    SCROLLED
}
