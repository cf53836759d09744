/*
 * Adapter over a locale list supplied by the caller, with the list position used as the item id.
 * Each row shows the locale's display name in its own language, passed through
 * Utils.capitalizeFirstLetter; for example a French locale gives "français" before that call. The
 * row at mSelectedItem gets the bar_grey background and the rest white.
 */
package velvitro.reader.reader.readerTts.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

import velvitro.reader.R;
import velvitro.reader.utils.Utils;

/**
 * The voices offered for the book's language, one row per locale; the selected row is marked.
 */
public class LanguageSpinner extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Locale> mLocales;
    /**
     * Defaults to 0, so the first row is marked until setSelectedItem runs.
     */
    private int mSelectedItem;

    public LanguageSpinner(Context context, ArrayList<Locale> locales) {
        mContext = context;
        // The caller's list is kept by reference, not copied.
        mLocales = locales;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
        // Forces a rebind so the marked row moves. The index is not range-checked.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLocales.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocales.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows and assumes list_item_row's root is a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_row, parent, false));
        Locale locale = mLocales.get(position);
        row.setText(Utils.capitalizeFirstLetter(locale.getDisplayName(locale)));
        // Set on every bind because a recycled row still carries its previous background.
        row.setBackgroundColor(ContextCompat.getColor(mContext, position == mSelectedItem ? R.color.bar_grey : R.color.white));
        return row;
    }
}
