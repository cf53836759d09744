/*
 * Spinner adapter listing partner library names, with one layout for the closed spinner and
 * another for the drop-down, each reusing a recycled view when one is given.
 */
package velvitro.reader.logIn.presenter.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.R;
import velvitro.reader.logIn.model.models.PartnerLibrary;

public class PartnerLibraryItemListAdapter extends BaseAdapter implements SpinnerAdapter {
    private AppCompatActivity mContext;
    /**
     * Starts empty, so getCount is 0 until setPartnerLibrariesList runs; the presenter checks that
     * count before reading index 0.
     */
    private List<PartnerLibrary> mPartnerLibraries = new ArrayList<>();

    public PartnerLibraryItemListAdapter(AppCompatActivity context) {
        mContext = context;
    }

    public void setPartnerLibrariesList(List<PartnerLibrary> list) {
        // Keeps the given list by reference and triggers a redraw.
        mPartnerLibraries = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPartnerLibraries.size();
    }

    @Override
    public Object getItem(int position) {
        return mPartnerLibraries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        if (res == null) {
            // Inflated without a parent and not attached, because the spinner attaches the
            // returned view itself.
            res = LayoutInflater.from(mContext).inflate(R.layout.spinner_view_text_item, null, false);
        }
        ((AppCompatTextView) res.findViewById(R.id.text)).setText(((PartnerLibrary) getItem(position)).name);
        return res;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        if (res == null) {
            res = LayoutInflater.from(mContext).inflate(R.layout.spinner_drop_view_text_item, null, false);
        }
        ((AppCompatTextView) res).setText(((PartnerLibrary) getItem(position)).name);
        return res;
    }
}
