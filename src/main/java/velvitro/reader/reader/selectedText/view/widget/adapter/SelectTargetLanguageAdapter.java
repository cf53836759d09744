/*
 * Backs a list view of languages with one text row per language, showing the language name with
 * its first letter capitalized. The row whose position equals the index given at construction gets
 * a grey background and every other row a white one. That index never changes for the adapter's
 * life, and getSelectedItemPosition hands it back to callers.
 */
package velvitro.reader.reader.selectedText.view.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.reader.selectedText.model.network.response.TranslateResponse;
import velvitro.reader.utils.Utils;

public class SelectTargetLanguageAdapter extends BaseAdapter {

    final List<TranslateResponse.Languages> mLanguages;
    final int selectedItem;

    public SelectTargetLanguageAdapter(List<TranslateResponse.Languages> languages, int selectedItem) {
        mLanguages = languages;
        this.selectedItem = selectedItem;
    }

    public int getSelectedItemPosition() {
        return selectedItem;
    }

    @Override
    public int getCount() {
        return mLanguages.size();
    }

    @Override
    public Object getItem(int i) {
        return mLanguages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids only stay stable while the list order does.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call without a parent and the passed-in view is not
        // reused, so each row starts from the plain layout.
        var itemRow =
                (TextView) App.getAppCompatActivity()
                        .getLayoutInflater().inflate(R.layout.list_item_row, null);
        // A selectedItem outside 0..count-1, for example -1, leaves every row white.
        if (i != selectedItem)
            itemRow.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.white));
        else
            itemRow.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.bar_grey));
        String itemValue = Utils.capitalizeFirstLetter(mLanguages.get(i).getName());
        itemRow.setText(itemValue);
        return itemRow;

    }
}
