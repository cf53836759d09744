package velvitro.reader.reader.readium.presenter.model;

/**
 *      ReadiumPageInfo
 *      ---------------
 *      Provide Current Position Information in Readium
 */
public class ReadiumPageInfo {

    // actual spine where the page belong to
    String idRef;

    // Readium cfi reference
    String cfiRef;

    // actual spine or html doc where the page belong to
    private String href;

    // Start offset cfi reference
    String firstVisibleCfi;

    // End offset cfi reference
    String lastVisibleCfi;

    // index where the page belong to
    int spineItemIndex;

    // number of pages in the spine item
    int spineItemPageCount;

    // page number where the page belong to
    int spineItemPageIndex;

    // general information about publication
    boolean isFixedLayout;
    /**
     * Reading direction of the publication. Together with isFixedLayout it describes the whole
     * book, not the current page.
     */
    boolean isRightToLeft;

    /**
     * Field-by-field copy. All fields are Strings, ints or booleans, so the copy shares no mutable
     * state with the original. A new field must be copied here as well, or copies will hold its
     * default value.
     */
    public ReadiumPageInfo getCopy() {
        ReadiumPageInfo pageInfo = new ReadiumPageInfo();

        pageInfo.idRef = idRef;
        pageInfo.cfiRef = cfiRef;
        pageInfo.href = href;
        pageInfo.firstVisibleCfi = firstVisibleCfi;
        pageInfo.lastVisibleCfi = lastVisibleCfi;
        pageInfo.spineItemIndex = spineItemIndex;
        pageInfo.spineItemPageCount = spineItemPageCount;
        pageInfo.spineItemPageIndex = spineItemPageIndex;
        pageInfo.isFixedLayout = isFixedLayout;
        pageInfo.isRightToLeft = isRightToLeft;

        return pageInfo;
    }

    public String getIdRef() {
        return idRef;
    }

    public void setIdRef(String idRef) {
        this.idRef = idRef;
    }

    public String getCfiRef() {
        return cfiRef;
    }

    public void setCfiRef(String cfiRef) {
        this.cfiRef = cfiRef;
    }

    public String getFirstVisibleCfi() {
        return firstVisibleCfi;
    }

    public void setFirstVisibleCfi(String firstVisibleCfi) {
        this.firstVisibleCfi = firstVisibleCfi;
    }

    public String getLastVisibleCfi() {
        return lastVisibleCfi;
    }

    public void setLastVisibleCfi(String lastVisibleCfi) {
        this.lastVisibleCfi = lastVisibleCfi;
    }

    public int getSpineItemIndex() {
        return spineItemIndex;
    }

    public void setSpineItemIndex(int spineItemIndex) {
        this.spineItemIndex = spineItemIndex;
    }

    public int getSpineItemPageCount() {
        return spineItemPageCount;
    }

    public void setSpineItemPageCount(int spineItemPageCount) {
        this.spineItemPageCount = spineItemPageCount;
    }

    public int getSpineItemPageIndex() {
        return spineItemPageIndex;
    }

    /**
     * Setters assign values as given. Nothing checks spineItemPageIndex against
     * spineItemPageCount, so callers keep the two consistent.
     */
    public void setSpineItemPageIndex(int spineItemPageIndex) {
        this.spineItemPageIndex = spineItemPageIndex;
    }

    public boolean isFixedLayout() {
        return isFixedLayout;
    }

    public void setFixedLayout(boolean fixedLayout) {
        isFixedLayout = fixedLayout;
    }

    public boolean isRightToLeft() {
        return isRightToLeft;
    }

    public void setRightToLeft(boolean rightToLeft) {
        isRightToLeft = rightToLeft;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }

}
