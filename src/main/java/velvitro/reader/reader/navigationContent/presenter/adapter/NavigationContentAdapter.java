/*
 * List adapter over a table-of-contents list held by reference. Each row shows the entry's title,
 * and the item id is the position itself. Extra helpers return an entry's idref or href by
 * position.
 */
package velvitro.reader.reader.navigationContent.presenter.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;

public class NavigationContentAdapter extends BaseAdapter {

    final List<NavigationPaginationInfo> tableOfContents;


    /**
     * The list is stored as given, not copied. Changes the caller makes to it show up here.
     */
    public NavigationContentAdapter(List<NavigationPaginationInfo> result) {
        this.tableOfContents = result;
    }

    @Override
    public int getCount() {
        return this.tableOfContents.size();
    }

    @Override
    public NavigationPaginationInfo getItem(int position) {
        return this.tableOfContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only a new row is inflated. Inflation uses the app's current
        // activity rather than parent and passes no root, which is the case the lint suppression
        // covers.
        if (convertView == null) {
            convertView = App.getAppCompatActivity().getLayoutInflater().inflate(R.layout.layout_navigation_content_item, null);
        }

        TextView title = convertView.findViewById(R.id.cellTextView);
        title.setText(getItem(position).getTitle());
        return convertView;
    }


    /**
     * Like getItem, throws for a position outside the list.
     */
    public String getResourceItemId(int position) {
        return this.tableOfContents.get(position).getIdref();
    }

    public String gethRef(int position) {
        return this.tableOfContents.get(position).getHref();
    }
}
