/*
 * Spinner adapter over country locales. The closed spinner shows only the country code on one
 * line, while the drop-down shows the localized country name followed by the code.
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
import java.util.Locale;

import velvitro.reader.App;
import velvitro.reader.R;

public class CountryLibraryItemListAdapter extends BaseAdapter implements SpinnerAdapter {
    private final Context mContext;
    /**
     * Set by setCountriesLibrariesList; null entries are allowed and leave the row's text
     * untouched.
     */
    private List<Locale> mCountryList = new ArrayList<>();

    public CountryLibraryItemListAdapter(Context context) {
        mContext = context;
    }

    public void setCountriesLibrariesList(List<Locale> list) {
        // Stores the caller's list by reference and asks the spinner to redraw.
        mCountryList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCountryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCountryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        if (res == null) {
            final LayoutInflater inflater = ((AppCompatActivity) mContext).getLayoutInflater();
            res = inflater.inflate(R.layout.spinner_view_text_item, null);
        }
        Locale country = mCountryList.get(position);
        // A null locale skips all text setup, so a recycled row keeps its previous text.
        if (country != null) {
            ((AppCompatTextView) res.findViewById(R.id.text)).setText(country.getCountry());
            ((AppCompatTextView) res.findViewById(R.id.text)).setMaxLines(1);
            ((AppCompatTextView) res.findViewById(R.id.text)).setSingleLine();
            ((AppCompatTextView) res.findViewById(R.id.text)).setMinLines(1);
            // A single country is drawn in the library_spinner_item color.
            if (mCountryList.size() == 1)
                ((AppCompatTextView) res.findViewById(R.id.text)).setTextColor(ContextCompat.getColor(App.getContext(), R.color.library_spinner_item));
        }


        return res;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        if (res == null) {
            // The stored context must be an AppCompatActivity for this cast to succeed.
            final LayoutInflater inflater = ((AppCompatActivity) mContext).getLayoutInflater();
            res = inflater.inflate(R.layout.spinner_drop_view_text_item, null);
        }
        Locale country = mCountryList.get(position);
        // The display name follows the device language: a locale with country ES renders as Spain
        // - ES in English.
        if (country != null)
            ((AppCompatTextView) res).setText(country.getDisplayCountry().concat(" - ").concat(country.getCountry()));

        return res;
    }
}
