package velvitro.reader.utils.widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow sized to its content, the base of the reader's popups.
 */
public class CustomPopUpWindow extends PopupWindow {

    public CustomPopUpWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
