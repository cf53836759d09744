package velvitro.reader.reader.selectedText.view;

import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;

/**
 * This interface defines reader selected text actions
 */
public interface ReaderSelectedText {

    /**
     * Remove selection highlight in reader
     */
    void removeSelectionHighlight();

    /**
     * Add selection highlight in reader
     *
     * @param color selection highlight color
     */
    void addSelectionHighlight(final READER_HIGHLIGHT color);

    /**
     * Handle annotation selected action
     *
     * @param id            annotation identifier
     * @param isHighlight if is a highlight annotation
     */
    void handleAnnotation(final String id, final boolean hasNote, final boolean isHighlight, String noteText);

    /**
     *  Notify reader selection finished
     */
    void notifyFinishSelection();

    /**
     *  Notify reader dismiss add annotation view
     */
    void notifyDismissAddAnnotationView();

    /**
     *  Show edit add note view from annotation
     */
    void showEditNoteFromAnnotation();

    /**
     *  Handle add/ delete note action
     */
    void handleEditNote(String note);

}
