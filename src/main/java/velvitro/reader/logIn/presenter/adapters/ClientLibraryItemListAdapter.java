/*
 * Spinner adapter that shows client library names, using a compact row for the closed spinner and
 * a separate drop-down row, both reusing recycled views.
 */
package velvitro.reader.logIn.presenter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.logIn.model.models.ClientLibrary;

public class ClientLibraryItemListAdapter extends BaseAdapter implements SpinnerAdapter {
    final Context mContext;
    /**
     * Replaced wholesale by setClientLibrariesList; the presenter reads items by index, including
     * index 0 right after each replacement.
     */
    List<ClientLibrary> mClientLibraries = new ArrayList<>();

    public ClientLibraryItemListAdapter(Context context) {
        mContext = context;
    }

    public void setClientLibrariesList(List<ClientLibrary> list) {
        // The given list is kept by reference, not copied, and notifyDataSetChanged makes the
        // spinner redraw.
        mClientLibraries = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClientLibraries.size();
    }

    @Override
    public Object getItem(int position) {
        return mClientLibraries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        if (res == null) {
            // The stored context must be an AppCompatActivity for this cast to succeed.
            final LayoutInflater inflater = ((AppCompatActivity) mContext).getLayoutInflater();
            res = inflater.inflate(R.layout.spinner_view_text_item, null);
        }
        ((AppCompatTextView) res.findViewById(R.id.text)).setText(mClientLibraries.get(position).name);
        // A one-entry list is drawn in the library_spinner_item color.
        if (mClientLibraries.size() == 1)
            ((AppCompatTextView) res.findViewById(R.id.text)).setTextColor(ContextCompat.getColor(App.getContext(), R.color.library_spinner_item));

        return res;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        if (res == null) {
            final LayoutInflater inflater = ((AppCompatActivity) mContext).getLayoutInflater();
            res = inflater.inflate(R.layout.spinner_drop_view_text_item, null);
        }
        ((AppCompatTextView) res).setText(mClientLibraries.get(position).name);

        return res;
    }
}
