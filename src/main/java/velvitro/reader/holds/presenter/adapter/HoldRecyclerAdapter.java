/*
 * Lists the stored holds in a selectable RecyclerView and turns row actions into hold requests.
 * Rows come from the interactor's stored holds, copied into a local list by setHoldItems. Each
 * bound row view carries its Holds as the view tag, and clicks, loan requests and multi-select
 * deletion read the hold back from that tag. Deletion and checkout go through the presenter, which
 * shows loading and receives the results.
 */
package velvitro.reader.holds.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.holds.model.HoldsInteractImpl;
import velvitro.reader.holds.model.dao.Holds;
import velvitro.reader.holds.presenter.HoldsPresenterImpl;
import velvitro.reader.holds.presenter.adapter.model.HoldRowHolder;
import velvitro.reader.holds.presenter.adapter.model.HoldRowViewHolder;
import velvitro.reader.libraryInformationBook.view.intent.LibraryInformationBookIntent;
import velvitro.reader.utils.adapter.SelectableRecyclerAdapter;
import velvitro.reader.utils.adapter.model.SelectableViewHolder;

public class HoldRecyclerAdapter extends SelectableRecyclerAdapter<HoldRowViewHolder> implements
        HoldRowHolder.HoldRowHolderEvent {

    private final HoldsPresenterImpl mHoldsPresenter;
    private List<Holds> mHoldsList;
    private HoldsInteractImpl mHoldsInteract;

    public HoldRecyclerAdapter(HoldsPresenterImpl holdsPresenter) {
        mHoldsPresenter = holdsPresenter;
        mHoldsList = new ArrayList<>();
        mHoldsInteract = new HoldsInteractImpl(mHoldsPresenter);
        // RecyclerView accepts this only before an observer is registered, so it is set here in
        // the constructor.
        setHasStableIds(true);
        setHoldItems();
    }

    @NonNull
    @Override
    public HoldRowViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hold_list_item_layout, viewGroup, false);
        return new HoldRowViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull HoldRowViewHolder menuViewHolder, int position) {
        // A position past the local list leaves the row untouched.
        if (mHoldsList.size() > position) {
            Holds holds = mHoldsList.get(position);
            // The tag holds the Holds last bound to this row; when it is the same object, the row
            // keeps its content and the view setters are skipped.
            if (menuViewHolder.itemView.getTag() != holds) {
                menuViewHolder.itemView.setTag(holds);
                menuViewHolder.setThumbnail(holds.getCoverUrl());
                menuViewHolder.setTitle(holds.getTitle());
                menuViewHolder.setAuthor(holds.getAuthor());
                menuViewHolder.setStatus(holds.getStatusHold());
                menuViewHolder.setStartTime(holds.getStartTime());
                menuViewHolder.setAvailableUntil(holds.getAvailableUntilTime());
                menuViewHolder.setNotifyTime(holds.getNotifiedTime());
                menuViewHolder.setFormat(holds.getBookInfoFormat().getIcon());
            }
        }

    }

    public void setHoldItems() {
        // The list is refilled in place, keeping the same list object; no change notification is
        // sent here.
        mHoldsList.clear();
        mHoldsList.addAll(mHoldsInteract.getAllHolds());
    }

    @Override
    public int getItemCount() {
        return mHoldsList.size();
    }

    @Override
    protected void notifyItemOnclick(View v) {
        // The tag was set in onBindViewHolder, so the clicked row's hold is read back from its
        // view.
        final Holds holds = (Holds) v.getTag();
        new LibraryInformationBookIntent(App.getAppCompatActivity(), holds.getRecordId(), true).launch();
    }

    @Override
    public void notifyDeleteItems(List<SelectableViewHolder> holds) {
        mHoldsPresenter.notifyDeleteItems();
        List<String> strings = new ArrayList<>();
        for (SelectableViewHolder holdRowViewHolder : holds) {
            // A row that was never bound has no tag and is skipped, so only ids of bound holds are
            // sent for cancelling.
            final Holds itemSelected = (Holds) holdRowViewHolder.itemView.getTag();
            if (itemSelected != null)
                strings.add(itemSelected.getId());
        }
        mHoldsInteract.cancelHoldList(strings, mHoldsPresenter);
    }

    @Override
    public void onClickRequestLoan(HoldRowViewHolder rowViewHolder) {
        final Holds holds = (Holds) rowViewHolder.itemView.getTag();
        mHoldsPresenter.requestCheckouts(holds);
    }
}
