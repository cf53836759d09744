/*
 * Builds a ListView over the selector's adapter and scrolls it to the selected position. A tap
 * stores the new position in the selector and dismisses the window. It sizes to its content and is
 * focusable with a background set, so it takes key input and a touch outside closes it.
 */
package velvitro.reader.reader.readerTts.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import velvitro.reader.R;

/**
 * Pop-up list of the read-aloud voices; choosing one hands it to the selector and closes.
 */
public class LanguageWindow extends PopupWindow {

    public LanguageWindow(Context context, LanguageSelector languageSelector) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(languageSelector.getLanguageAdapter());
        // Only scrolls to the row; the adapter draws the marking.
        list.setSelection(languageSelector.getSelectedLanguage());
        list.setOnItemClickListener((parent, view, position, id) -> {
            languageSelector.setSelectedLanguage(position);
            dismiss();
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.drawable.dialog_holo_light_frame));
        setFocusable(true);
    }

    public void show(View anchor) {
        // Opens just below the anchor view.
        showAsDropDown(anchor);
    }

    public interface LanguageSelector {
        ListAdapter getLanguageAdapter();

        void setSelectedLanguage(int selected);

        int getSelectedLanguage();

        boolean isLanguageVisible();
    }
}
