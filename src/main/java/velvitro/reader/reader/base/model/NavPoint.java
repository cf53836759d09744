/*
 * Mutable holder for one table-of-contents entry: the label text shown to the reader and the
 * content source reference that the entry points to.
 */
package velvitro.reader.reader.base.model;

public class NavPoint {

    private String mNavLabel;
    private String mContent;

    public String getNavLabel() {
        return mNavLabel;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setNavLabel(String navLabel) {
        mNavLabel = navLabel;
    }
}
