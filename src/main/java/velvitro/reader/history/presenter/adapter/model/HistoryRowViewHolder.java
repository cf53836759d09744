/*
 * Fills one history row and reflects its selection state. ButterKnife binds the views in the
 * constructor, and the setters write a record's fields into them. The selection callbacks from the
 * selectable base class all act on the thumbnail, which also answers isSelected.
 */
package velvitro.reader.history.presenter.adapter.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.utils.adapter.model.SelectableViewHolder;
import velvitro.reader.utils.widgets.SelectableImageView;

public class HistoryRowViewHolder extends SelectableViewHolder implements HistoryRowHolder {
    @BindView(R.id.container_list_item)
    ConstraintLayout containerListItem;
    @BindView(R.id.history_thumbnail)
    SelectableImageView historyThumbnail;
    @BindView(R.id.history_format)
    ImageView historyFormat;
    @BindView(R.id.history_title)
    TextView historyTitle;
    @BindView(R.id.history_author)
    TextView historyAuthor;
    @BindView(R.id.history_label_status)
    TextView historyLabelStatus;
    @BindView(R.id.history_start)
    TextView historyStart;
    @BindView(R.id.history_label_request)
    TextView historyLabelRequest;
    @BindView(R.id.history_end)
    TextView historyEnd;


    /**
     * The app-wide date format used to render both the start and end times.
     */
    private SimpleDateFormat dateFormat;


    public HistoryRowViewHolder(@NonNull View itemView) {
        super(itemView);
        // Must run before any setter, since it assigns every view field.
        ButterKnife.bind(this, itemView);

        // Obtained once per holder from App, not on each bind.
        this.dateFormat = App.getApplicationDateLocation();
    }


    @Override
    public void setThumbnail(String thumbnail) {
        // An empty string shows the built-in placeholder cover; a null string would throw here.
        if (thumbnail.isEmpty()) {
            historyThumbnail.setSelectableImageResource(R.drawable.acsm_thumbnail);
        } else {
            historyThumbnail.setSelectableImage(thumbnail);
        }
    }

    @Override
    public void setTitle(String title) {
        historyTitle.setText(title);
    }

    @Override
    public void setAuthor(String author) {
        historyAuthor.setText(author);
    }

    @Override
    public void setStartTime(long time) {
        // Zero or negative times clear the field, so a recycled row does not keep its earlier
        // text.
        if (time > 0) {
            // Times are epoch milliseconds, as taken by Date(long).
            historyStart.setText(dateFormat.format(new Date(time)));
        } else {
            historyStart.setText("");
        }
    }

    @Override
    public void setEndTime(long time) {
        // Same rule as the start time: only positive times are shown.
        if (time > 0) {
            historyEnd.setText(dateFormat.format(new Date(time)));
        } else {
            historyEnd.setText("");
        }
    }

    @Override
    public void setFormat(int id) {
        // The id is a drawable resource, such as the icon from a record's format info.
        historyFormat.setImageResource(id);
    }

    @Override
    public void setPreselectedView() {
        historyThumbnail.setPreSelectableMode();
    }

    @Override
    public void setSelectedView() {
        historyThumbnail.setSelectedMode();
    }

    @Override
    public void setUnselectedView() {
        // Unselecting puts the thumbnail back into the same pre-select mode that
        // setPreselectedView uses.
        historyThumbnail.setPreSelectableMode();
    }

    @Override
    public void setCloseSelected() {
        historyThumbnail.dismiss();
    }

    @Override
    public boolean isSelected() {
        // Selection state lives in the thumbnail widget, not in this holder.
        return historyThumbnail.isSelected();
    }


}
