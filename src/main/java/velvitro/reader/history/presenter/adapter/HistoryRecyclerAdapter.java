/*
 * Lists cached history rows and turns row clicks and multi-select deletes into actions. The list
 * is a snapshot copied from the interactor's store at construction and on each setHistoryItems
 * call. Each row carries its History object in the view tag, and clicks and deletes read that tag
 * back. Deletion shows loading through the presenter before handing the checkout ids to the
 * interactor.
 */
package velvitro.reader.history.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.history.model.HistoryInteractImpl;
import velvitro.reader.history.model.dao.History;
import velvitro.reader.history.presenter.HistoryPresenterImpl;
import velvitro.reader.history.presenter.adapter.model.HistoryRowViewHolder;
import velvitro.reader.libraryInformationBook.view.intent.LibraryInformationBookIntent;
import velvitro.reader.utils.adapter.SelectableRecyclerAdapter;
import velvitro.reader.utils.adapter.model.SelectableViewHolder;

public class HistoryRecyclerAdapter extends SelectableRecyclerAdapter<HistoryRowViewHolder> {

    private final HistoryPresenterImpl mHistoryPresenter;
    private HistoryInteractImpl mHistoryInteract;

    /**
     * Snapshot of the store; it changes only through setHistoryItems.
     */
    private List<History> mHistories = new ArrayList<>();


    public HistoryRecyclerAdapter(HistoryPresenterImpl presenter) {
        this.mHistoryPresenter = presenter;
        this.mHistoryInteract = new HistoryInteractImpl(mHistoryPresenter);
        setHistoryItems();
    }

    @NonNull
    @Override
    public HistoryRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_item_layout, parent, false);
        return new HistoryRowViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull HistoryRowViewHolder historyHolder, int position) {
        // Guards against a position past the snapshot, leaving the row as it was.
        if (mHistories.size() > position) {
            History historyItem = mHistories.get(position);

            // Reference comparison: a holder already tagged with this very History object is not
            // rebound, while an equal but distinct object is.
            if (!(historyHolder.itemView.getTag() == historyItem)) {
                historyHolder.setThumbnail(historyItem.getCover());
                historyHolder.setTitle(historyItem.getTitle());
                historyHolder.setAuthor(historyItem.getAuthor());
                historyHolder.setStartTime(historyItem.getStartTime());
                historyHolder.setEndTime(historyItem.getEndTime());
                historyHolder.setFormat(historyItem.getInfoFormat().getIcon());
                historyHolder.itemView.setTag(historyItem);
            }
        }
    }

    public void setHistoryItems() {
        // Clear then add keeps the same list instance; the item count follows the new size.
        mHistories.clear();
        mHistories.addAll(mHistoryInteract.getAllHistory());
    }

    @Override
    public int getItemCount() {
        return mHistories.size();
    }

    @Override
    protected void notifyItemOnclick(View v) {
        new
                LibraryInformationBookIntent(App.getAppCompatActivity(),
                ((History) v.getTag()).getRecordId(),
                true).launch();
    }

    @Override
    protected void notifyDeleteItems(List<SelectableViewHolder> selectedItemHolders) {
        mHistoryPresenter.notifyDeleteItems();
        List<String> recordIds = new ArrayList<>();

        for (SelectableViewHolder itemViewHolder : selectedItemHolders) {
            // This is the tag set in onBindViewHolder; a holder that was never bound has a null
            // tag and is skipped, so three selected rows with one unbound yield two ids.
            History historyItem = (History) itemViewHolder.itemView.getTag();

            if (historyItem != null) {
                recordIds.add(historyItem.getCheckoutId());
            }
        }
        mHistoryInteract.deleteHistoryList(recordIds, mHistoryPresenter);
    }
}
