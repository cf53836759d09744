/*
 * Binds a VisualizationFragment to its inflated layout: the constructor assigns four view fields
 * by id, where a missing view makes the lookup throw, then loads two strings through the view's
 * context resources.
 */
package velvitro.reader.visualization.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.dibam.R;

import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class VisualizationFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup searches the given view tree; the quoted field names only appear in the error
     * for a missing id.
     */
    public VisualizationFragment_ViewBinding(VisualizationFragment visualizationFragment, View view) {
        visualizationFragment.mVisualizationRecyclerView = Utils.findRequiredViewAsType(view, R.id.visualization_recycler_view, "field 'mVisualizationRecyclerView'", PaginationRecyclerView.class);
        visualizationFragment.mVisualizationEmptyView = Utils.findRequiredView(view, R.id.visualization_empty, "field 'mVisualizationEmptyView'");
        visualizationFragment.mAppCompatTextView = Utils.findRequiredViewAsType(view, R.id.text_empty_message, "field 'mAppCompatTextView'", AppCompatTextView.class);
        visualizationFragment.mLoadingView = Utils.findRequiredView(view, R.id.loading_view, "field 'mLoadingView'");
        // The strings follow the locale and configuration of the view's context.
        Context context = view.getContext();
        Resources resources = context.getResources();
        visualizationFragment.mTitleApp = resources.getString(R.string.Visualization);
        visualizationFragment.mEmptyLabel = resources.getString(R.string.STRING_HISTORY_LABEL_EMPTY);
    }

    /**
     * Leaves all six fields assigned.
     */
    @Override
    public void unbind() {
    }
}
