/*
 * Runs a multi-select mode over a RecyclerView list. A long press on any row opens a contextual
 * action bar and switches clicks from opening items to toggling rows in a position-keyed map of
 * held view holders. The delete action passes those holders to the subclass. Closing the bar
 * clears the map, lets the holders be recycled again and rebinds every row to its normal look. The
 * flag isPreselected, the map and the action-mode callback are shared between the click handlers
 * and the callback, and onAttachedToRecyclerView must run before any click, since the click paths
 * use the stored RecyclerView.
 */
package velvitro.reader.utils.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.utils.adapter.model.SelectableViewHolder;

public abstract class SelectableRecyclerAdapter<VH extends SelectableViewHolder> extends RecyclerView.Adapter<VH> implements View.OnLongClickListener, View.OnClickListener {
       /**
        * Maps adapter position to the holder the user selected. Every holder in the map is kept
        * non-recyclable, and the map's size is the count shown in the action bar title.
        */
       private Map<Integer, SelectableViewHolder> mSelectionViewHolder = new HashMap<>();
    private RecyclerView mRecyclerView;
    private RemoveItemActionModeCallback mRemoveItemActionModeCallback;
    private ActionMode mActionMode;
    /**
     * True from the first long press until the action mode is destroyed; while true, clicks toggle
     * selection instead of reaching notifyItemOnclick.
     */
    private boolean isPreselected;

    /**
     * Receives the clicked row view for a normal click made outside selection mode.
     */
    protected abstract void notifyItemOnclick(View view);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so the click handlers can turn a clicked view back into its holder and adapter
        // position.
        mRecyclerView = recyclerView;
        mRemoveItemActionModeCallback = new RemoveItemActionModeCallback();
    }

    @Override
    public int getItemCount() {
        // The base class holds no data and returns 0; subclasses report their own item count.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Every bound row sends its clicks and long clicks to this adapter, whatever payloads are
        // passed.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        // In selection mode a rebound row looks selected if its position is in the map, otherwise
        // preselected. Outside selection mode it gets the closed look, which is how the full
        // rebind after closing resets every row.
        if (isPreselected) {
            if (mSelectionViewHolder.containsKey(position)) {
                holder.setSelectedView();
            } else {
                holder.setPreselectedView();
            }
        } else {
            holder.setCloseSelected();
        }
        // The base payload version delegates to the two-argument onBindViewHolder, where
        // subclasses bind their data.
        super.onBindViewHolder(holder, position, payloads);
    }


    @Override
    public void onClick(View v) {
        if (isPreselected){
            notifyItemSelectedMode(v);
        }else{
            notifyItemOnclick(v);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press made while already selecting changes nothing, but returning true still
        // consumes it, so no click follows.
        if (!isPreselected){
            isPreselected = true;
            // Built again here because onDestroyActionMode sets the field to null.
            mRemoveItemActionModeCallback = new RemoveItemActionModeCallback();
            mActionMode = App.getAppCompatActivity().startSupportActionMode(mRemoveItemActionModeCallback);
            notifyPreSelectedMode(view);
        }
        return true;
    }

    private void notifyPreSelectedMode(View view) {
        isPreselected = true;
        // Rebinds every row so each one switches to its preselected look in onBindViewHolder.
        notifyDataSetChanged();
    }

    private void notifyItemSelectedMode(View view) {
        SelectableViewHolder holder = (SelectableViewHolder) mRecyclerView.findContainingViewHolder(view);
        int viewHolderPosition = mRecyclerView.getChildAdapterPosition(view);
        if (holder != null) {
            // Toggles the row: selecting rows 2 and 5 leaves keys {2, 5} and a title count of 2;
            // clicking row 2 again removes key 2 and un-pins that holder, leaving a count of 1.
            if (holder.isSelected()) {
              holder.setUnselectedView();
              holder.setIsRecyclable(true);
              mSelectionViewHolder.remove(viewHolderPosition);
            } else {
                holder.setSelectedView();
                // Kept out of recycling while selected, so its row's tag still names the item
                // when delete reads it.
                holder.setIsRecyclable(false);
                mSelectionViewHolder.put(viewHolderPosition, holder);
            }
            updateActionModeTitle();
        }
    }

    /**
     * Receives the held holders in HashMap iteration order, which follows no defined order such as
     * position.
     */
    protected abstract void notifyDeleteItems(List<SelectableViewHolder> selectionViewHolderList);

    private void notifyCloseSelectedMode() {
        // Posted to the RecyclerView's message queue, so the full rebind runs after the current
        // callback has returned.
        mRecyclerView.post(() -> mRecyclerView.getAdapter().notifyDataSetChanged());
    }

    private void updateActionModeTitle() {
        mRemoveItemActionModeCallback.updateTitleItems(mSelectionViewHolder.values().size());
    }


    /**
     * Drives the contextual action bar: it inflates the delete menu, keeps the title and delete
     * item in step with the selection count, runs the delete and ends selection mode when the bar
     * closes.
     */
    private class RemoveItemActionModeCallback implements ActionMode.Callback {
        private ActionMode mActionMode;
        private Menu mMenu;

        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            mActionMode = actionMode;
            mActionMode.getMenuInflater().inflate(R.menu.toolbar_delete_title_list_cab, menu);
            mMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Starts with a count of zero, so the delete item begins disabled and faded.
            updateTitleItems(0);
            // After 100 ms on the current thread's looper, replaces the image of the action bar's
            // close button.
            new Handler(Looper.myLooper()).postDelayed(() -> ((AppCompatImageView) App.getAppCompatActivity().findViewById(R.id.action_mode_close_button)).setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.ic_close_action_mode)), 100);
            return false;
        }

        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // Only the delete item is handled. The holders are copied into a new list, so clearing
            // the map when the mode finishes leaves the subclass's list unchanged.
            if (menuItem.getItemId() == R.id.action_delete) {
                List<SelectableViewHolder> selectionViewHolderList = new ArrayList<>();
                for (Map.Entry<Integer, SelectableViewHolder> selectionViewHolderEntry : mSelectionViewHolder.entrySet()) {
                    selectionViewHolderList.add(selectionViewHolderEntry.getValue());
                }
                notifyDeleteItems(selectionViewHolderList);
                // Finishing the mode calls onDestroyActionMode, which resets the selection state.
                mActionMode.finish();
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode arg0) {
            isPreselected = false;
            mRemoveItemActionModeCallback = null;
            // Makes every held holder recyclable again before the map is emptied; otherwise those
            // views would stay pinned out of reuse.
            for (SelectableViewHolder holder : mSelectionViewHolder.values()) holder.setIsRecyclable(true);
            mSelectionViewHolder.clear();
            notifyCloseSelectedMode();
        }

        /**
         * With 3 the title is "3 " followed by the plural string, while 0 or 1 uses the singular
         * string. The first menu item is enabled only above zero, and at zero its icon alpha is 61
         * out of 255. Nothing happens before onCreateActionMode has stored the mode.
         */
        void updateTitleItems(int numbersItems) {
            if (mActionMode != null) {
                mActionMode.setTitle(String.format("%s ".concat(App.getStringFromResource(numbersItems > 1 ? R.string.STRING_TITLES : R.string.STRING_TITLE)), numbersItems));
                mMenu.getItem(0).setEnabled(numbersItems > 0);
                mMenu.getItem(0).getIcon().setAlpha(numbersItems == 0 ? 61 : 255);
            }
        }
    }

}
