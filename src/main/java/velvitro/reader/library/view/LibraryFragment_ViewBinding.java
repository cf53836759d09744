/*
 * Fills the fragment's list, refresh layout and empty view from the inflated layout and reads its
 * label strings from resources; unbind later clears the view fields again.
 */
package velvitro.reader.library.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velvitro.reader.R;

public class LibraryFragment_ViewBinding implements Unbinder {
  private LibraryFragment target;

  @UiThread
  public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
    this.target = target;

    // Each required view must be present in source with the right type, or binding fails with an
    // exception that names the field.
    target.mLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.library_list, "field 'mLibraryRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.librarySwipeRefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.libraryEmpty = Utils.findRequiredView(source, R.id.library_empty, "field 'libraryEmpty'");
    // The labels come from the resources of the view's own context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitleApp = res.getString(R.string.BOOKSHELVES);
    target.strReturnLoanLabel = res.getString(R.string.STRING_MENU_SPINNER_RETURN_LOAN_LABEL);
    target.strDeletingLoanLabel = res.getString(R.string.STRING_MENU_SPINNER_DELETING_LOAN_LABEL);
    target.strInformationPopUpLabel = res.getString(R.string.STRING_MENU_POPUP_INFORMATION_LABEL);
    target.strDeletePopUpLabel = res.getString(R.string.STRING_MENU_POPUP_DELETE_LABEL);
    target.strReturnLoanPopUpLabel = res.getString(R.string.STRING_MENU_POPUP_RETURN_LOAN_LABEL);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryFragment target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the label strings keep their values.
    target.mLibraryRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.libraryEmpty = null;
  }
}
