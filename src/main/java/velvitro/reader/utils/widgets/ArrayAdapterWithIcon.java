/*
 * An ArrayAdapter for dialog lists that shows each label in the standard dialog row. It puts the
 * drawable at the same index of the image list at the start of the row.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List of labels, each shown with the icon at the same position, for dialogs.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

    private final List<Integer> mImages;

    public ArrayAdapterWithIcon(Context context, List<String> items, List<Integer> images) {
        super(context, android.R.layout.select_dialog_item, items);
        mImages = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // The image list must have at least as many entries as the items, or get(position) throws.
        // The entries are drawable resource ids, and 0 shows no icon.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(mImages.get(position), 0, 0, 0);
        // Converts 12dp to pixels. At density 2.0 this gives 24 px, and the cast truncates any
        // fraction.
        textView.setCompoundDrawablePadding((int) (12 * getContext().getResources().getDisplayMetrics().density));
        return view;
    }
}
