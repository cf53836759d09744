/*
 * Sets out what the selectable adapter needs from a row holder: four visual states (selected,
 * unselected, preselected and closed) and a query for whether the row is currently selected.
 */
package velvitro.reader.utils.adapter.model;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableViewHolder extends RecyclerView.ViewHolder {

    public SelectableViewHolder(@NonNull View itemView) {
        super(itemView);

    }
    public abstract void setSelectedView();
    public abstract void setUnselectedView();
    public abstract void setCloseSelected();
    public abstract void setPreselectedView();
    /**
     * The adapter's click toggle branches on this, so it has to reflect the last selected or
     * unselected call.
     */
    public abstract boolean isSelected();


}
