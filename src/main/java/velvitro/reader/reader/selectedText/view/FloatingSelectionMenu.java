/*
 * A popup holds one colour swatch per READER_HIGHLIGHT value plus buttons for remove, note and
 * look-up. Every button goes through act, which marks the menu as used, runs the action and
 * dismisses the popup; the dismiss listener then tells the selection handler whether the menu
 * closed without any action. The ReaderSelectedText is looked up through the container's current
 * item view at click time rather than held, and look-up results go to the callback given at
 * construction.
 */
package velvitro.reader.reader.selectedText.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import velvitro.reader.R;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;

/**
 * The menu over a selection or a tapped highlight: highlight colours, note, remove (highlights
 * only) and look-up. Its actions go to the item view's ReaderSelectedText.
 */
public class FloatingSelectionMenu extends PopupWindow {

    private final ContainerReaderView mContainerReaderView;
    /**
     * Set by act and reset by show, so the dismiss listener can tell a button action from closing
     * by touching outside.
     */
    private boolean mActed;

    public FloatingSelectionMenu(Context context, ContainerReaderView containerReaderView, ValueCallback<String> onLookUp) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_floating_selection_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainerReaderView = containerReaderView;
        View menu = getContentView();
        LinearLayout colors = menu.findViewById(R.id.selectionColors);
        // Colours are read by enum ordinal, so the array must stay in READER_HIGHLIGHT order; a
        // missing entry falls back to 0, a fully transparent colour.
        TypedArray colorValues = context.getResources().obtainTypedArray(R.array.highlight_colors);
        // 32dp in pixels, e.g. 64px at density 2.0, with margins of a quarter of that, 16px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (READER_HIGHLIGHT highlight : READER_HIGHLIGHT.values()) {
            View color = new View(context);
            color.setBackgroundColor(colorValues.getColor(highlight.ordinal(), 0));
            color.setContentDescription(highlight.getValue());
            color.setOnClickListener(v -> act(() -> selectedText().addSelectionHighlight(highlight)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            colors.addView(color, params);
        }
        // A TypedArray must be recycled after use; all colours were read inside the loop before
        // this point.
        colorValues.recycle();
        menu.findViewById(R.id.selectionRemove).setOnClickListener(v -> act(() -> selectedText().removeSelectionHighlight()));
        menu.findViewById(R.id.selectionLookUp).setOnClickListener(v ->
                act(() -> mContainerReaderView.getReaderItemView().getSelectedText(onLookUp)));
        setOnDismissListener(() -> {
            // Closing without an action also drops the pending annotation, while
            // notifyFinishSelection runs on every dismiss.
            if (!mActed) selectedText().notifyDismissAddAnnotationView();
            selectedText().notifyFinishSelection();
        });
    }

    /**
     * Shows the menu at the selection; editMode is the tapped highlight's colour, or null for a
     * new selection.
     */
    public void show(View parent, READER_HIGHLIGHT editMode, int x, int y) {
        mActed = false;
        // Remove only applies to an existing highlight, so it is hidden for a new selection.
        getContentView().findViewById(R.id.selectionRemove).setVisibility(editMode == null ? View.GONE : View.VISIBLE);
        // The listener is set again on each show because it captures that show's editMode: a new
        // selection opens an empty note editor, and a tapped highlight edits its own note.
        getContentView().findViewById(R.id.selectionNote).setOnClickListener(v -> act(() -> {
            if (editMode == null) mContainerReaderView.showFloatingEditNote("");
            else selectedText().showEditNoteFromAnnotation();
        }));
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    /** The note editor; saving hands the note to the selection's highlight and ends the edit. */
    public static void showEditNote(Context context, String note, ReaderSelectedText readerSelectedText) {
        EditText noteText = new EditText(context);
        noteText.setId(R.id.annotationNote);
        noteText.setText(note);
        new CustomAlertDialogBuilder(context)
                .setTitle(R.string.STRING_ANNOTATION_NOTE)
                .setView(noteText)
                .setPositiveButton(R.string.STRING_ANNOTATION_SAVE_NOTE, (dialog, which) -> {
                    // Saving hands the text over and then ends the edit; the cancel button and
                    // backing out end it without saving.
                    readerSelectedText.handleEditNote(noteText.getText().toString());
                    readerSelectedText.notifyDismissAddAnnotationView();
                })
                .setNegativeButton(R.string.STRING_CANCEL, (dialog, which) -> readerSelectedText.notifyDismissAddAnnotationView())
                .setOnCancelListener(dialog -> readerSelectedText.notifyDismissAddAnnotationView())
                .show();
    }

    private ReaderSelectedText selectedText() {
        return mContainerReaderView.getReaderItemView().provideReaderSelectedText();
    }

    /**
     * mActed is set before dismiss, because dismiss fires the dismiss listener synchronously and
     * that listener reads the flag.
     */
    private void act(Runnable action) {
        mActed = true;
        action.run();
        dismiss();
    }
}
