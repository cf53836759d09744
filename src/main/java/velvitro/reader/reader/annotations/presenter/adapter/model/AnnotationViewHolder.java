/*
 * Fills one annotation row through the AnnotationRowHolder setters and turns button taps into
 * InteractionView calls. Each call carries the row's adapter position and its Annotation, and a
 * save also carries the note text. The Annotation is read from the item view's tag at tap time,
 * and the listener is set after construction. Both must be in place before a tap.
 */
package velvitro.reader.reader.annotations.presenter.adapter.model;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import velvitro.reader.R;
import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;

/**
 * One row of the annotations list: chapter, colour or bookmark mark, selected text, editable note,
 * progress, and the save-note and remove buttons that report to the presenter.
 */
public class AnnotationViewHolder extends RecyclerView.ViewHolder implements AnnotationRowHolder {

    private final TextView mIcon;
    private final TextView mTitle;
    private final TextView mProgress;
    private final TextView mSelectedText;
    private final EditText mNote;
    private final Button mSaveNote;
    private InteractionView mInteractionView;

    public AnnotationViewHolder(@NonNull View itemView) {
        super(itemView);
        mIcon = itemView.findViewById(R.id.annotationIcon);
        mTitle = itemView.findViewById(R.id.annotationTitle);
        mProgress = itemView.findViewById(R.id.annotationProgress);
        mSelectedText = itemView.findViewById(R.id.annotationSelectedText);
        mNote = itemView.findViewById(R.id.annotationNote);
        mSaveNote = itemView.findViewById(R.id.annotationSaveNote);
        // The note text is read at the moment of the tap, so edits are not reported as they
        // happen. getAdapterPosition gives NO_POSITION (-1) while the row is being removed or laid
        // out again.
        mSaveNote.setOnClickListener(v -> mInteractionView.onSaveNoteClick(getAdapterPosition(),
                (Annotation) itemView.getTag(), mNote.getText().toString()));
        itemView.findViewById(R.id.annotationRemove).setOnClickListener(v ->
                mInteractionView.onRemoveClick(getAdapterPosition(), (Annotation) itemView.getTag()));
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setNoteEdit(String notes) {
        mNote.setText(notes);
    }

    @Override
    public void handleIcon(boolean isBookmark, READER_HIGHLIGHT highlight) {
        // Colours come from the highlight_colors array by the enum's ordinal, so the array order
        // must follow READER_HIGHLIGHT, and a missing entry gives 0, which is transparent.
        // Bookmarks instead show a mark character on a transparent background. The TypedArray is
        // recycled once it has been read.
        TypedArray colors = itemView.getResources().obtainTypedArray(R.array.highlight_colors);
        mIcon.setText(isBookmark ? "\u2691" : "");
        mIcon.setBackgroundColor(isBookmark ? 0 : colors.getColor(highlight.ordinal(), 0));
        colors.recycle();
    }

    public void setSelectedText(String selectedText) {
        mSelectedText.setText(selectedText);
        // Null or empty text hides the view, so a row without a selection takes no space for it.
        mSelectedText.setVisibility(selectedText == null || selectedText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void isBookmark(boolean isBookmark) {
        // Bookmarks carry no note, so both the note field and its save button are hidden.
        mNote.setVisibility(isBookmark ? View.GONE : View.VISIBLE);
        mSaveNote.setVisibility(isBookmark ? View.GONE : View.VISIBLE);
    }

    public void setInteractionView(InteractionView interactionView) {
        mInteractionView = interactionView;
    }

    public void setProgressValue(double progress) {
        // The value is cut, not rounded: 42.9 shows as 42%, and %% writes the literal percent
        // sign.
        mProgress.setText(String.format(Locale.getDefault(), "%d%%", (int) progress));
    }
}
