/*
 * Shows the user's holds in a RecyclerView, with an empty-state view and a loading overlay, and
 * implements HoldsView so HoldsPresenterImpl can drive the screen. onCreateView binds the views,
 * creates the presenter, gives the list the presenter's adapter and only then notifies the
 * presenter. Each time the fragment becomes visible again, it resets the app title and asks the
 * presenter for the list. The presenter's callbacks switch which of the list, empty and loading
 * views are visible.
 */
package velvitro.reader.holds.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.holds.presenter.HoldsPresenterImpl;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;

public class HoldsFragment extends Fragment implements HoldsView {

    @BindView(R.id.hold_recycler_view) RecyclerView mHoldRecyclerView;
    @BindView(R.id.hold_empty) View mHoldEmptyView;
    @BindView(R.id.loading_view) View mLoadingView;
    @BindView(R.id.text_empty_message) AppCompatTextView mAppCompatTextView;

    @BindString(R.string.HOLDS) String mTitleApp;
    @BindString(R.string.STRING_HOLD_LABEL_EMPTY) String mEmptyLabel;

    /**
     * Created in onCreateView and null before it, so onHiddenChanged and the view callbacks rely
     * on onCreateView having run first.
     */
    private HoldsPresenterImpl mHoldsPresenter;


    /**
     * Returns a new fragment on every call; no instance is kept.
     */
    public static HoldsFragment getInstance() {
        return new HoldsFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holds, container, false);
        // Must run before any field below is used, since it fills the bound views and strings,
        // including mEmptyLabel read a few lines later.
        ButterKnife.bind(this, view);

        // The presenter receives this fragment as its HoldsView and must exist before the adapter
        // is read from it on the next lines.
        mHoldsPresenter = new HoldsPresenterImpl(this);
        mHoldRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        mHoldRecyclerView.setAdapter(mHoldsPresenter.getHoldRecyclerViewAdapter());
        mHoldRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHoldRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));

        mAppCompatTextView.setText(mEmptyLabel);

        // Called last, after the adapter and views are ready, so any callback the presenter makes
        // finds them set up.
        mHoldsPresenter.notifyOnCreate();
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible reloads the list and sets the title; hiding does nothing
        // beyond the superclass call.
        if (!hidden) {
            App.setTitleApp(mTitleApp);
            mHoldsPresenter.getHoldsList();
        }
    }

    /**
     * It shows the empty layout if there are no holds or otherwise shows the hold list.
     *
     * @param empty true if there are no holds, otherwise false
     */
    @Override
    public void showEmptyHoldView(boolean empty) {
        // Work is posted to the UI thread so the callback can come from any thread. With
        // empty=true the list is GONE and the empty view VISIBLE; with false they swap; the
        // loading view is hidden in both cases. The adapter is notified before the visibility
        // change so a shown list holds the current data.
        getActivity().runOnUiThread(() -> {
            mHoldRecyclerView.getAdapter().notifyDataSetChanged();
            mHoldRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            mHoldEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            mLoadingView.setVisibility(View.GONE);

        });

    }

    /**
     * This method shows an alert dialog warning that the app has no internet connection.
     */
    @Override
    public void showInternetErrorMessage() {
        getActivity().runOnUiThread(() -> {
            CustomAlertDialogBuilder dialog = new CustomAlertDialogBuilder(getActivity());

            dialog.setTitle(R.string.STRING_ERROR)
                    .setMessage(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
                    .setPositiveButton(R.string.STRING_OK, (dialogInterface, i) -> dialogInterface.dismiss())
                    .show();

            // Hides the loading overlay so it does not stay up behind the error dialog after a
            // failed request.
            mLoadingView.setVisibility(View.GONE);
        });

    }

    /**
     * Show the loading view to indicate to the user that some action is happening.
     */
    @Override
    public void showLoading() {
        // Posting to the view's queue runs the change on the UI thread, whichever thread calls
        // this.
        mLoadingView.post(() -> {
            mLoadingView.setVisibility(View.VISIBLE);
        });
    }
}
