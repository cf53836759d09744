/*
 * Wraps AnnotationInteractImpl's queries and writes in reader operations keyed by book id, spine
 * idref and CFI. Bookmarks are created as annotations with the bookmark flag set, an empty color,
 * the current time and the book's current progress. Note edits load the stored annotation, change
 * it and write it back. Highlight and note changes from the page are rebuilt from its JSON and
 * then either removed or stored.
 */
package velvitro.reader.reader.readium.model;

import java.util.List;

import velvitro.reader.reader.annotations.model.AnnotationInteractImpl;
import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;

/**
 * Bookmarks and highlights of the EPUB reader, kept through the annotation store and its sync.
 */
public class ReadiumInteractImpl extends AnnotationInteractImpl {

    public READER_HIGHLIGHT getHightlightType(String bookId, String highlightId) {
        Annotation annotation = getAnnotationsByBookidAndId(bookId, highlightId);
        // A missing annotation passes an empty string, which getHighlight turns into yellow.
        return READER_HIGHLIGHT.getHighlight(annotation != null ? annotation.getColor() : "");
    }

    public List<Annotation> retrieveAnnotations(String bookId, String idRef) {
        return getAnnotationsByBookidAndIdRef(bookId, idRef);
    }

    public void createBookmark(String bookId, String contentCfi, String idRef) {
        Annotation bookmark = new Annotation();
        bookmark.setBookId(bookId);
        bookmark.setIdref(idRef);
        bookmark.setContentCFI(contentCfi);
        bookmark.setBookmark(true);
        // A bookmark carries no highlight style; read through getHightlightType it would come back
        // as yellow.
        bookmark.setColor("");
        bookmark.setDate(System.currentTimeMillis());
        bookmark.setProgress(getCurrentProgress(bookId));
        addBookmark(bookmark);
    }

    public boolean hasCurrentPageBoomark(String bookId, String idRef, String firstCfi, String lastCfi) {
        return hasBookmarkBetweenContents(bookId, idRef, firstCfi, lastCfi);
    }

    public String getNoteTextFromAnnotation(String bookId, String highlightId) {
        Annotation annotation = getAnnotationsByBookidAndId(bookId, highlightId);
        // Returns an empty string when no annotation has that id.
        return annotation != null ? annotation.getNotes() : "";
    }

    public void updateSelectionNote(String bookId, String highlightId, String note) {
        Annotation annotation = getAnnotationsByBookidAndId(bookId, highlightId);
        // Edits never create an annotation; an unknown id does nothing.
        if (annotation == null) return;
        annotation.setNotes(note);
        // The timestamp is refreshed so the edit counts as the latest change.
        annotation.setDate(System.currentTimeMillis());
        addOrUpdateAnnotation(annotation);
    }

    /**
     * annotationJson is the page's answer for the selection (id, CFI, type, selectedText). An
     * annotation with neither highlight nor note is removed.
     */
    public void handleAnnotation(String bookId, String idRef, String annotationJson, boolean hasNote, boolean isHighlight, String note) {
        // The flag passed fifth is true only when neither note nor highlight is requested. For
        // example, hasNote false with isHighlight true gives false, and the annotation is stored.
        // Removal still depends on isDeleted of the built result.
        Annotation annotation = buildAnnotationfromJson(bookId, idRef, annotationJson, false, !hasNote && !isHighlight, note);
        if (annotation.isDeleted())
            removeAnnotation(annotation);
        else
            addOrUpdateAnnotation(annotation);
    }
}
