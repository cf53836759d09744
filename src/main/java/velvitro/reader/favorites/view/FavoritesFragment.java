/*
 * Shows the user's favorites in a list, with an empty-state view, a loading view and error
 * dialogs, all driven by FavoritesPresenterImpl. onCreateView binds the views, builds the
 * presenter from the host activity and this fragment, installs the presenter's adapter and then
 * notifies the presenter. The presenter calls back through the FavoritesView methods, which switch
 * to the UI thread before touching views. Each time the fragment becomes visible again, the title
 * is reset and the list is requested anew.
 */
package velvitro.reader.favorites.view;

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
import velvitro.reader.favorites.presenter.FavoritesPresenterImpl;
import velvitro.reader.main.view.MainView;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;

public class FavoritesFragment extends Fragment implements FavoritesView {

    @BindView(R.id.favorites_recycler_view)
    RecyclerView mFavoritesRecyclerView;
    @BindView(R.id.favorites_empty)
    View mFavoritesEmptyView;
    @BindView(R.id.text_empty_message)
    AppCompatTextView mEmptyTextView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindString(R.string.STRING_FAVORITES_LABEL_EMPTY)
    String mEmptyLabel;
    @BindString(R.string.STRING_FAVORITES)
    String mTitleApp;

    private FavoritesPresenterImpl mFavoritesPresenter;

    /**
     * Holds no arguments, so a plain constructor call is enough.
     */
    public static FavoritesFragment getInstance() {
        return new FavoritesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_favorites, container, false);
        // Binding must come first, because every following line reads the bound fields and
        // strings.
        ButterKnife.bind(this, fragment);
        // The host activity must implement MainView, or this cast throws ClassCastException.
        mFavoritesPresenter = new FavoritesPresenterImpl((MainView) getActivity(), this);

        mFavoritesRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        // The presenter owns the adapter and its data, so this fragment only refreshes or hides
        // the list and never fills it.
        mFavoritesRecyclerView.setAdapter(mFavoritesPresenter.getFavoritesRecyclerViewAdapter());
        mFavoritesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mFavoritesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        mEmptyTextView.setText(mEmptyLabel);

        // Called last, once the adapter is attached, so any result the presenter delivers has a
        // list to show in.
        mFavoritesPresenter.notifyOnCreate();

        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hidden-to-visible change is handled: the screen title is set and the list is
        // fetched again, so data changed elsewhere shows up.
        if (!hidden) {
            App.setTitleApp(mTitleApp);
            mFavoritesPresenter.getFavoritesList();
        }
    }

    @Override
    public void showEmptyFavoritesView(boolean showEmptyView) {
        // Presenter callbacks may arrive off the main thread, so all view changes go through
        // runOnUiThread.
        getActivity().runOnUiThread(() -> {
            // The adapter data was already updated by the presenter. This redraws it before the
            // visibility of the list and the empty view is switched.
            mFavoritesRecyclerView.getAdapter().notifyDataSetChanged();
            mFavoritesRecyclerView.setVisibility(showEmptyView ? View.GONE : View.VISIBLE);
            mFavoritesEmptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
            // The loading view is hidden on every outcome, whether the list is empty or not.
            mLoadingView.setVisibility(View.GONE);
        });
    }

    @Override
    public void showInternetErrorMessage() {
        getActivity().runOnUiThread(() -> {
            new CustomAlertDialogBuilder(getActivity())
                    .setTitle(R.string.STRING_ERROR)
                    .setMessage(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
                    .setPositiveButton(R.string.STRING_OK, (dialog, id) -> {
                        dialog.dismiss();
                    }).show();
            mLoadingView.setVisibility(View.GONE);
        });
    }

    @Override
    public void showLoading() {
        // Uses the view's own message queue rather than the activity, which has the same effect of
        // running on the UI thread.
        mLoadingView.post(() -> mLoadingView.setVisibility(View.VISIBLE));
    }

    @Override
    public void showTooManyUserErrorMessage() {
        // Same dialog layout as showInternetErrorMessage, differing only in the message.
        getActivity().runOnUiThread(() -> {
            new CustomAlertDialogBuilder(getActivity())
                    .setTitle(R.string.STRING_ERROR)
                    .setMessage(R.string.STRING_FAVORITES_ERROR_TOO_MANY_LOANS)
                    .setPositiveButton(R.string.STRING_OK, (dialog, id) -> {
                        dialog.dismiss();
                    }).show();
            mLoadingView.setVisibility(View.GONE);
        });
    }


}
