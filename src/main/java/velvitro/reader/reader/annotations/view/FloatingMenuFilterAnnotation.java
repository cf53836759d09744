/*
 * Dialog with two checkboxes for the annotation and bookmark filter preferences that the presenter
 * reads when rebuilding its list. Confirming writes both choices to AppStates and then tells the
 * optional callback; cancelling changes nothing.
 */
package velvitro.reader.reader.annotations.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;

public class FloatingMenuFilterAnnotation extends DialogFragment {
    private MenuFilterInterface mCallback;

    CheckBox ckAnnotations;

    CheckBox ckBookmark;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_menu_filter_annotations, null);
        ButterKnife.bind(App.getContext(), view);

        ckAnnotations = view.findViewById(R.id.checkAnnotation);
        // Both boxes start from the stored values, so reopening shows the last confirmed choice.
        ckAnnotations.setChecked(AppStates.sharedAppStates().getPrefFilterAnnotations());
        ckBookmark = view.findViewById(R.id.checkBookmark);
        ckBookmark.setChecked(AppStates.sharedAppStates().getPrefFilterBookmark());

        CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getActivity());
        builder.setView(view).setTitle(R.string.STRING_POPUP_MENU_LABEL_FILTER_ELEMENTS)
                .setPositiveButton(R.string.STRING_POPUP_MENU_LABEL_FILTER_BUTTON, (dialog, id) -> {
                    // Both preferences are written before the callback runs, so a callback that
                    // refreshes the list already sees the new values.
                    AppStates.sharedAppStates().setPrefFilterAnnotations(ckAnnotations.isChecked());
                    AppStates.sharedAppStates().setPrefFilterBookmark(ckBookmark.isChecked());
                    // The callback is optional; without one the preferences are still saved.
                    if (mCallback != null) mCallback.savedValues();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.STRING_CANCEL, (dialog, id) -> dialog.dismiss());
        return builder.create();
    }

    public void addCallback(MenuFilterInterface callback) {
        // Only one callback is held; a second call replaces the first.
        mCallback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public interface MenuFilterInterface{
        void savedValues();
    }
}
