/*
 * Setters the presenter calls while binding an annotation row. The nested InteractionView is how
 * row actions report removals and note saves, with the adapter position, back to the presenter.
 */
package velvitro.reader.reader.annotations.presenter.adapter.model;

import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;

public interface AnnotationRowHolder {

    void setTitle(String title);

    void setNoteEdit(String notes);

    void handleIcon(boolean isBookmark, READER_HIGHLIGHT highlight);

    interface InteractionView {
        void onRemoveClick(int adapterPosition, Annotation annotation);
        void onSaveNoteClick(int adapterPosition, Annotation annotation, String noteTxt);
    }
}
