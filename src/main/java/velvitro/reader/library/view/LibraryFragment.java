/*
 * Shows the user's loans in a list inside the hosting activity and passes user actions to a
 * presenter created in the constructor; the presenter calls back through the LibraryView methods
 * to open books, show dialogs and update rows. The host received in onAttach is kept both as the
 * activity and as MainView, which shows alert dialogs and loads the Findaway player. getInstance
 * hands out one cached fragment, which onDestroy releases. Views and labels are bound in
 * onCreateView, so that call must happen before most callbacks touch the list; the list update
 * methods skip their work when the list or its adapter is not there yet.
 */
package velvitro.reader.library.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.library.model.dao.Book;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.presenter.LibraryPresenterImpl;
import velvitro.reader.library.presenter.adapter.model.LibraryViewHolder;
import velvitro.reader.libraryInformationBook.view.intent.LibraryInformationBookIntent;
import velvitro.reader.main.view.MainView;
import velvitro.reader.reader.base.view.intent.ReaderIntent;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;
import velvitro.reader.utils.firebase.AppFirebaseCrashlytics;
import velvitro.reader.utils.widgets.ArrayAdapterWithIcon;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;
import velvitro.reader.utils.widgets.CustomProgressDialog;

public class LibraryFragment extends Fragment implements LibraryView {

    /**
     * Shared cache for getInstance; onDestroy clears it only while it still points at the fragment
     * being destroyed.
     */
    private static LibraryFragment mInstance;
    private LibraryPresenterImpl mLibraryPresenter;

    /**
     * Same object as mainView, set in onAttach; it is used for dialogs, intents and posting work
     * to the main thread, so those calls need the fragment to be attached first.
     */
    AppCompatActivity appCompatActivity;

    private MainView mainView;

    private View rootView;

    @BindView(R.id.library_list)
    RecyclerView mLibraryRecyclerView;

    @BindView(R.id.librarySwipeRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.library_empty)
    View libraryEmpty;
    @BindString(R.string.BOOKSHELVES)
    String mTitleApp;
    @BindString(R.string.STRING_MENU_SPINNER_RETURN_LOAN_LABEL)
    String strReturnLoanLabel;
    @BindString(R.string.STRING_MENU_SPINNER_DELETING_LOAN_LABEL)
    String strDeletingLoanLabel;
    @BindString(R.string.STRING_MENU_POPUP_INFORMATION_LABEL)
    String strInformationPopUpLabel;
    @BindString(R.string.STRING_MENU_POPUP_DELETE_LABEL)
    String strDeletePopUpLabel;
    @BindString(R.string.STRING_MENU_POPUP_RETURN_LOAN_LABEL)
    String strReturnLoanPopUpLabel;

    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Sort labels in the order title, author, reading; the sort dialog preselects an index into
     * this array and passes the chosen index to the presenter.
     */
    String[] sortByItems;

    /**
     * Creates the fragment on the first call and returns that same object until it is destroyed.
     */
    public static LibraryFragment getInstance() {
        if (mInstance == null)
            mInstance = new LibraryFragment();
        return mInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Comparing with this keeps a newer cached fragment when an older one is destroyed later.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    public LibraryFragment() {
        // The presenter exists from construction, so getPresenter returns it even before a view
        // exists and the adapter is ready when onCreateView asks for it.
        mLibraryPresenter = new LibraryPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_library_layout, container, false);
        // Binding must come first because every following line reads a bound field;
        // appCompatActivity was already set by onAttach, which runs before this.
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        mLibraryRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        mLibraryRecyclerView.setAdapter(mLibraryPresenter.getLibraryRecyclerViewAdapter());
        mLibraryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mLibraryRecyclerView.addItemDecoration(new DividerItemDecoration(App.getContext(), DividerItemDecoration.VERTICAL));

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(appCompatActivity, R.color.app_color));
        // Pulling down shows the spinner and reloads the loans; the spinner stays until the
        // presenter calls finishSwipeRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            AppFirebaseAnalytics.getInstance().logFirebaseEvent("event_swipe_sync");
            mSwipeRefreshLayout.setRefreshing(true);
            mLibraryPresenter.requestActiveLoans();
        });

        sortByItems = new String[]{getString(R.string.STRING_TITLE),
                getString(R.string.STRING_AUTHOR), getString(R.string.STRING_READING)};

       // Runs last, so the presenter sees a list that is fully set up and sort labels that are
       // filled in.
       mLibraryPresenter.notifyOnCreateView();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before inflating keeps repeated calls from adding the sort item a second time.
        if (menu != null) {
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.library_menu_items, menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false for any other item lets the host or other fragments handle it.
        if (item.getItemId() != R.id.sort_item){
            return false;
        }
        mLibraryPresenter.requestSortLoans();
        return true;
    }

    @Override
    public void showSortOptionsPopUp(int index) {
        CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(appCompatActivity);
        builder.setTitle(getString(R.string.SORT_ITEM));
        // index preselects a row; picking row i, for example 1 for author, sorts by that item and
        // closes the dialog.
        builder.setSingleChoiceItems(sortByItems, index, (dialogInterface, i) -> {
            mLibraryPresenter.requestSortLoansByItem(i);
            dialogInterface.dismiss();
        });
        builder.create().show();
    }

    @Override
    public void showOptionsMenu(Loan loan) {
        // Labels and icons are parallel lists: information is always first, then delete and return
        // only when allowed, so a loan that can be deleted but not returned gets the rows
        // information and delete.
        List<String> strings = new ArrayList<>();
        strings.add(strInformationPopUpLabel);

        List<Integer> intList = new ArrayList<>();
        intList.add(R.drawable.ic_info_outline_icon);

        if (mLibraryPresenter.isDeleteEnabled(loan)) {
            strings.add(strDeletePopUpLabel);
            intList.add(R.drawable.ic_trash);
        }

        if (loan.isReturnable()) {
            strings.add(strReturnLoanPopUpLabel);
            intList.add(R.drawable.ic_loan_svg);
        }

        ListAdapter adapter = new ArrayAdapterWithIcon(getContext(), strings, intList);

        CustomAlertDialogBuilder customAlertDialogBuilder = new CustomAlertDialogBuilder(appCompatActivity);

        customAlertDialogBuilder.setTitle("")
                .setAdapter(adapter, (dialog, position) -> {
                    // Rows are matched by label text instead of by position because the optional
                    // rows shift positions; in the example above, position 1 is delete, not
                    // return.
                    if (adapter.getItem(position).toString().equalsIgnoreCase(strInformationPopUpLabel)) {
                        mLibraryPresenter.onInformationClick(loan.getBook());
                    } else if (adapter.getItem(position).toString().equalsIgnoreCase(strDeletePopUpLabel)) {
                        mLibraryPresenter.onDeleteClick(loan);
                    } else if (adapter.getItem(position).toString().equalsIgnoreCase(strReturnLoanPopUpLabel)) {
                        mLibraryPresenter.onReturnLoadClick(loan);
                    }
                })
                .show();
    }

    @Override
    public void loadInformationBook(Book book) {
        new LibraryInformationBookIntent(appCompatActivity, book.getRecordId(),false).launch();
    }

    @Override
    public void loadLoanByReadium(Loan loan, String urlFormat) {
        // If any of these pieces is missing, the opening error is reported instead of launching
        // the reader; a null loan reports an empty record id.
        if (loan == null || loan.getBook() == null || loan.getBookInfoFormat() == null) {
            showErrorOpenOcs(loan == null ? "" : loan.getFullRecordId());
        } else {
            new ReaderIntent(appCompatActivity, loan, urlFormat).launch();
        }
    }

    @Override
    public void updateLoanItemView(int position) {
        appCompatActivity.runOnUiThread(() -> {
            // Clearing the pool drops cached holders, so the changed row is rebound in a fresh
            // one.
            mLibraryRecyclerView.getRecycledViewPool().clear();
            mLibraryRecyclerView.getAdapter().notifyItemChanged(position);
        });
    }

    @Override
    public LibraryViewHolder getLibraryViewHolderbyPosition(int position) {
        // Null before the view is created, and also when the row at that position is not currently
        // laid out.
        if (mLibraryRecyclerView != null)
            return ((LibraryViewHolder) mLibraryRecyclerView.findViewHolderForAdapterPosition(position));
        else
            return null;
    }

    @Override
    public void loadLoanFindaway(FindawayResource findawayResource) {
        mainView.loadFindawayPlayer(findawayResource);
    }

    @Override
    public void finishSwipeRefresh() {
        // Skipped before onAttach; the spinner itself is changed on the main thread.
        if(appCompatActivity != null){
            appCompatActivity.runOnUiThread(() -> mSwipeRefreshLayout.setRefreshing(false));
        }

    }


    @Override
    public void showReturnLoanLabel() {
        showProgressDialog(strReturnLoanLabel);
    }

    @Override
    public void showDeletingLoanLabel() {
        showProgressDialog(strDeletingLoanLabel);
    }

    private void showProgressDialog(String message) {
        // Each call builds a new dialog and keeps it for dissmisLabel; the user cannot cancel it,
        // so only dissmisLabel closes it.
        appCompatActivity.runOnUiThread(() -> {
            mCustomProgressDialog = new CustomProgressDialog(appCompatActivity);
            mCustomProgressDialog.setTitle("");
            mCustomProgressDialog.setMessage(message);
            mCustomProgressDialog.setCancelable(false);
            mCustomProgressDialog.show();
        });
    }

    @Override
    public void dissmisLabel() {
        // Does nothing if no dialog has been created yet or if it is already closed.
        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing())
            mCustomProgressDialog.dismiss();
    }

    @Override
    public void showEmptyLibraryView() {
        // The empty view and the list are always switched opposite to each other; the null checks
        // cover calls made before binding or after unbinding.
        if(libraryEmpty!= null && libraryEmpty.getVisibility() != View.VISIBLE)
           libraryEmpty.setVisibility(View.VISIBLE);
		if (mLibraryRecyclerView != null && mLibraryRecyclerView.getVisibility() != View.GONE)
        	mLibraryRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyLibraryView() {
        if(libraryEmpty != null && libraryEmpty.getVisibility() != View.GONE)
           libraryEmpty.setVisibility(View.GONE);
		if (mLibraryRecyclerView != null && mLibraryRecyclerView.getVisibility() != View.VISIBLE)
        	mLibraryRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReturnLoanDialog(libraryDialog dialog) {
        // Confirm runs acceptDialog and cancel runs cancelDialog on the passed callback, so the
        // caller decides what happens next.
        mainView.showAlertDialog(R.string.STRING_RETURN_ITEM,
                R.string.CONFIRM_RETURN_LOAN, R.string.STRING_CANCEL,
                (dialog1, which) -> dialog.acceptDialog(),
                (dialog12, which) -> dialog.cancelDialog());
    }

    @Override
    public void showDeleteLoanDialog(libraryDialog dialog) {
        mainView.showAlertDialog(R.string.STRING_DELETE_ITEM, R.string.CONFIRM_DELETE_LOAN, R.string.STRING_CANCEL,
                (dialog1, which) -> dialog.acceptDialog(), (dialog12, which) -> dialog.cancelDialog());
    }

    @Override
    public void showErrorConnection() {
        mainView.showAlertDialog(R.string.STRING_ERROR,
                R.string.STRING_CONNECTION_ERROR_DETECTED_OPEN_RESOURCE, R.string.STRING_OK,
                (dialog, which) -> dialog.dismiss());

    }

    @Override
    public void showRenewLoanMessage() {
        Snackbar.make(rootView, R.string.STRING_SNACK_MESSAGE_RENEW_LOAN, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorOpenOcs(String recordId) {
        // Records the failing record id before the alert is shown.
        AppFirebaseCrashlytics.notifyWrongOpeningLoan(recordId, "NULL");
        mainView.showAlertDialog(R.string.STRING_ERROR,
                R.string.STRING_INTENT_ERROR_OPEN_RESOURCE, R.string.STRING_OK,
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void showErrorConnectionFeature() {
        mainView.showAlertDialog(R.string.STRING_ERROR,
                R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY, R.string.STRING_OK,
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void refreshLoansView() {
        if(mLibraryPresenter != null)
            mLibraryPresenter.requestNotifyDataReadingChange();
    }

    @Override
    public void notifyItemChanged(int position) {
        if(mLibraryRecyclerView!= null && mLibraryRecyclerView.getAdapter() != null){
            // Posting puts the notification on the main thread's queue, so callers may come from
            // any thread.
            mLibraryRecyclerView.post(()-> mLibraryRecyclerView.getAdapter().notifyItemChanged(position));
        }
    }

    @Override
    public void notifyItemInserted(int position) {
        if(mLibraryRecyclerView!= null && mLibraryRecyclerView.getAdapter() != null){
            mLibraryRecyclerView.post(()-> mLibraryRecyclerView.getAdapter().notifyItemInserted(position));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if(mLibraryRecyclerView!= null && mLibraryRecyclerView.getAdapter() != null){
            mLibraryRecyclerView.post(()-> mLibraryRecyclerView.getAdapter().notifyDataSetChanged());
        }
    }

    @Override
    public void notifyItemRemoved(int position) {
        if(mLibraryRecyclerView!= null && mLibraryRecyclerView.getAdapter() != null){
            mLibraryRecyclerView.post(()-> mLibraryRecyclerView.getAdapter().notifyItemRemoved(position));
        }
    }

    @Override
    public void loadFreeLoanByReadium(Loan loan, String url) {
        new ReaderIntent(appCompatActivity, loan, url).launch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the title is reset and the loans are reloaded.
        if (!hidden) {
            App.setTitleApp(mTitleApp);
            mLibraryPresenter.requestActiveLoans();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be both a MainView and an AppCompatActivity; otherwise these casts throw
        // ClassCastException.
        mainView = (MainView) context;
        appCompatActivity = (AppCompatActivity) context;
    }

    public boolean isEmptyLibrary() {
        // Counts laid-out child views, not adapter items, and is false before the view exists.
        return mLibraryRecyclerView != null && mLibraryRecyclerView.getChildCount() == 0;
    }

    public LibraryPresenterImpl getPresenter() {
        return mLibraryPresenter;
    }
}
