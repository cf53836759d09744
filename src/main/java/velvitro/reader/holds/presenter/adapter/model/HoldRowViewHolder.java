/*
 * Shows one hold in the list: title, author, status with a colored icon, three formatted dates, a
 * format icon and a cover thumbnail that also shows the row's selection state. Views are bound by
 * ButterKnife in the constructor, and a loan button click is passed to the event listener given
 * there. The adapter calls the setters on each bind, and the selection methods map each selection
 * state to a thumbnail mode.
 */
package velvitro.reader.holds.presenter.adapter.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.holds.model.dao.enums.STATUS_HOLD;
import velvitro.reader.utils.adapter.model.SelectableViewHolder;
import velvitro.reader.utils.widgets.SelectableImageView;

public class HoldRowViewHolder extends SelectableViewHolder implements HoldRowHolder {

    @BindView(R.id.hold_thumbnail)
    SelectableImageView holdThumbnail;
    @BindView(R.id.hold_title)
    TextView holdTitle;
    @BindView(R.id.hold_author)
    TextView holdAuthor;
    @BindView(R.id.hold_status)
    TextView holdStatus;
    @BindView(R.id.hold_request)
    TextView holdRequest;
    @BindView(R.id.hold_notify)
    TextView holdNotify;
    @BindView(R.id.hold_available_until)
    TextView holdAvailableUntil;
    @BindView(R.id.hold_format)
    ImageView holdFormat;
    @BindView(R.id.hold_icon_status)
    ImageView holdIconStatus;
    @BindView(R.id.hold_request_loan)
    AppCompatButton holdLoanButton;

    private HoldRowHolderEvent mHoldRowHolderEvent;
    private SimpleDateFormat dateFormat;

    public HoldRowViewHolder(@NonNull View itemView, HoldRowHolderEvent event) {
        super(itemView);
        this.mHoldRowHolderEvent = event;
        ButterKnife.bind(this, itemView);
        // One date format from the app is used for all three times.
        dateFormat = App.getApplicationDateLocation();
        // The views must be bound before this call, which leaves the thumbnail in the same state
        // setCloseSelected gives it.
        holdThumbnail.dismiss();
    }

    @Override
    public void setTitle(String title) {
        this.holdTitle.setText(title);
    }

    @Override
    public void setAuthor(String author) {
        this.holdAuthor.setText(author);
    }

    @Override
    public void setStatus(STATUS_HOLD hold) {
        this.holdStatus.setText(hold.toStringId());
        handleStatusIcon(hold);
        // Status drives three views at once: text, icon color and loan button visibility.
        handleStatusLoanButton(hold);
    }

    private void handleStatusLoanButton(STATUS_HOLD hold) {
        // Only a hold in the INFORMED state shows the loan button; every other state hides it and
        // frees its layout space.
        holdLoanButton.setVisibility(hold == STATUS_HOLD.INFORMED ? View.VISIBLE : View.GONE);
    }

    private void handleStatusIcon(STATUS_HOLD hold) {
        switch (hold) {
            case WAITING:
                holdIconStatus.setBackgroundResource(R.drawable.circle_color_yellow);
                break;
            case EXPIRED:
                holdIconStatus.setBackgroundResource(R.drawable.circle_color_grey);
                break;
            case INFORMED:
                holdIconStatus.setBackgroundResource(R.drawable.circle_color_red);
                break;
            default:
                // Rows are reused, so any other status must clear the icon left by an earlier
                // binding.
                holdIconStatus.setBackground(null);
                break;
        }
    }

    @Override
    public void setStartTime(long time) {
        // Non-positive times are treated as unset and clear the text.
        this.holdRequest.setText(time > 0 ? dateFormat.format(new Date(time)) : "");
    }

    @Override
    public void setAvailableUntil(long time) {
        this.holdAvailableUntil.setText(time > 0 ? dateFormat.format(new Date(time)) : "");
    }

    @Override
    public void setNotifyTime(long time) {
        this.holdNotify.setText(time > 0 ? dateFormat.format(new Date(time)) : "");
    }

    @Override
    public void setFormat(int formatResource) {
        this.holdFormat.setImageResource(formatResource);
    }

    @Override
    public void setThumbnail(String coverUrl) {
        // The URL must not be null, since isEmpty is called on it; an empty one shows the default
        // thumbnail.
        if (coverUrl.isEmpty()) {
            holdThumbnail.setSelectableImageResource(R.drawable.acsm_thumbnail);
        } else {
            holdThumbnail.setSelectableImage(coverUrl);
        }
    }

    @Override
    public void setPreselectedView() {
        holdThumbnail.setPreSelectableMode();
    }

    @Override
    public void setSelectedView() {
        holdThumbnail.setSelectedMode();
    }

    @Override
    public void setUnselectedView() {
        // Unselected rows use the same thumbnail mode as preselected ones.
        holdThumbnail.setPreSelectableMode();
    }

    @Override
    public void setCloseSelected() {
        holdThumbnail.dismiss();
    }

    @Override
    public boolean isSelected() {
        return holdThumbnail.isSelected();
    }

    @OnClick(R.id.hold_request_loan)
    public void onClick(View view) {
        // The adapter reads the hold from this row's tag and starts a checkout through the
        // presenter.
        mHoldRowHolderEvent.onClickRequestLoan(this);

    }
}
