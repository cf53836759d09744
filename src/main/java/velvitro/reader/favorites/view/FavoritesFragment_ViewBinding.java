/*
 * Connects FavoritesFragment's annotated fields to its inflated layout. The constructor finds each
 * view by id, and a missing view or one of the wrong type fails at once; the two labels are read
 * from the resources of the view's context. unbind drops the view references so the layout can be
 * released.
 */
package velvitro.reader.favorites.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velvitro.reader.R;

public class FavoritesFragment_ViewBinding implements Unbinder {
    private FavoritesFragment target;

    @UiThread
    public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType checks both that the view exists and that it is of the given
        // class, and the field name appears in the failure message.
        target.mFavoritesRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorites_recycler_view, "field 'mFavoritesRecyclerView'", RecyclerView.class);
        target.mFavoritesEmptyView = Utils.findRequiredView(source, R.id.favorites_empty, "field 'mFavoritesEmptyView'");
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mEmptyTextView'", AppCompatTextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mTitleApp = res.getString(R.string.STRING_FAVORITES);
        target.mEmptyLabel = res.getString(R.string.STRING_FAVORITES_LABEL_EMPTY);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoritesFragment target = this.target;
        // A second unbind call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared. The two string fields keep their values.
        target.mFavoritesRecyclerView = null;
        target.mFavoritesEmptyView = null;
        target.mEmptyTextView = null;
        target.mLoadingView = null;
    }
}
