/*
 * Shows the reading history list in a RecyclerView and switches between that list, an empty-state
 * message and a loading view. onCreateView binds the views and strings, creates the presenter with
 * this fragment as its view, attaches the presenter's adapter, and only then tells the presenter
 * the view exists. The presenter reports back through the HistoryView callbacks, which move every
 * view change onto the main thread. Becoming visible again resets the app title and asks the
 * presenter for the list.
 */
package velvitro.reader.history.view;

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
import velvitro.reader.history.presenter.HistoryPresenterImpl;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;

public class HistoryFragment extends Fragment implements HistoryView {

    @BindView(R.id.history_recycler_view)
    RecyclerView mHistoryRecyclerView;
    @BindView(R.id.history_empty)
    View mHistoryEmptyView;
    @BindView(R.id.text_empty_message)
    AppCompatTextView mAppCompatTextView;
    @BindView(R.id.loading_view)
    View mLoadingView;

    @BindString(R.string.HISTORY)
    String mTitleApp;
    @BindString(R.string.STRING_HISTORY_LABEL_EMPTY)
    String mEmptyLabel;

    /**
     * Assigned only in onCreateView, so onHiddenChanged depends on the view having been created
     * first.
     */
    private HistoryPresenterImpl mHistoryPresenter;

    /**
     * Takes no arguments; each call returns a new fragment with no saved state.
     */
    public static HistoryFragment getInstance() {
        return new HistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Binding must come first: it fills the view fields and the two strings used below, which
        // are null until then.
        ButterKnife.bind(this, view);

        mHistoryPresenter = new HistoryPresenterImpl(this);
        mHistoryRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        // The adapter belongs to the presenter, so the list data lives there and this fragment
        // only redraws it.
        mHistoryRecyclerView.setAdapter(mHistoryPresenter.getHistoryRecyclerViewAdapter());
        mHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHistoryRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        mAppCompatTextView.setText(mEmptyLabel);

        // Called last, after the adapter and layout manager are attached, so any callback from the
        // presenter finds the list ready.
        mHistoryPresenter.notifyOnCreate();
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible; hiding it does nothing.
        if (!hidden) {
            App.setTitleApp(mTitleApp);
            mHistoryPresenter.getHistoryList();
        }
    }

    @Override
    public void showEmptyHistoryView(final boolean show) {
        // runOnUiThread runs the block at once on the main thread and posts it otherwise, so the
        // presenter may call this from any thread. The adapter is redrawn from the presenter's
        // data first; show true hides the list and shows the empty view, and the loading view is
        // hidden either way.
        getActivity().runOnUiThread(() -> {
            mHistoryRecyclerView.getAdapter().notifyDataSetChanged();
            mHistoryRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
            mHistoryEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLoadingView.setVisibility(View.GONE);
        });
    }

    @Override
    public void showInternetErrorMessage() {
        getActivity().runOnUiThread(() -> {
            new CustomAlertDialogBuilder(getActivity())
                    .setTitle(R.string.STRING_ERROR)
                    .setMessage(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
                    .setPositiveButton(R.string.STRING_OK, (dialog, which) -> dialog.dismiss())
                    .show();
            mLoadingView.setVisibility(View.GONE);
        });

    }

    @Override
    public void showLoading() {
        // post queues the change on the view's main-thread queue, so this can be called from any
        // thread.
        mLoadingView.post(() -> mLoadingView.setVisibility(View.VISIBLE));
    }
}
