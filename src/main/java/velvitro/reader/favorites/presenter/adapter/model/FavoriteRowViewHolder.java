/*
 * Holds the views of one favorite row and fills them through setter calls made by the adapter
 * during binding. ButterKnife binds the views in the constructor. Each availability setter then
 * either hides all five action buttons or shows one and hides the rest, and the thumbnail widget
 * carries the selection state used by the selectable adapter. Button taps read the Favorites
 * object that the adapter stored as the item view's tag and pass it to the matching presenter
 * callback.
 */
package velvitro.reader.favorites.presenter.adapter.model;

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
import velvitro.reader.favorites.model.dao.Favorites;
import velvitro.reader.favorites.presenter.FavoritesPresenterImpl;
import velvitro.reader.utils.adapter.model.SelectableViewHolder;
import velvitro.reader.utils.widgets.SelectableImageView;

/**
 * View holder for a favorite row.
 */
public class FavoriteRowViewHolder extends SelectableViewHolder implements FavoriteRowHolder {

    @BindView(R.id.favorites_thumbnail)
    SelectableImageView favoritesThumbnail;
    @BindView(R.id.favorites_format)
    ImageView favoritesFormat;
    @BindView(R.id.favorites_title)
    TextView favoritesTitle;
    @BindView(R.id.favorites_author)
    TextView favoritesAuthor;
    @BindView(R.id.favorites_label_not_available)
    TextView favoritesNotAvailable;
    @BindView(R.id.favorites_label_status)
    TextView favoritesLabelStatus;
    @BindView(R.id.favorites_status)
    TextView favoritesStatus;
    @BindView(R.id.favorites_request_loan)
    AppCompatButton favoritesRequestLoan;
    @BindView(R.id.favorites_hold_loan)
    AppCompatButton favoritesHoldLoan;
    @BindView(R.id.favorites_already_on_loan)
    AppCompatButton favoritesAlreadyOnLoan;
    @BindView(R.id.favorites_already_on_hold)
    AppCompatButton favoritesAlreadyOnHold;
    @BindView(R.id.favorites_already_for_online)
    AppCompatButton favoritesForOnline;

    private final FavoritesPresenterImpl mFavoritesPresenter;
    /**
     * Obtained from App once per holder and used only by setDate.
     */
    private SimpleDateFormat dateFormat;


    public FavoriteRowViewHolder(@NonNull View itemView, FavoritesPresenterImpl presenter) {
        super(itemView);
        mFavoritesPresenter = presenter;

        // Must run before any view field is used; it fills the @BindView fields through
        // FavoriteRowViewHolder_ViewBinding and attaches its click listeners.
        ButterKnife.bind(this, itemView);
        dateFormat = App.getApplicationDateLocation();
        // New holders start with the thumbnail outside selection mode.
        favoritesThumbnail.dismiss();
    }

    @Override
    public void setTitle(String title) {
        favoritesTitle.setText(title);
    }

    @Override
    public void setAuthor(String author) {
        favoritesAuthor.setText(author);
    }

    @Override
    public void setDate(long date) {
        // The value is treated as epoch milliseconds and is shown in the status text view.
        favoritesStatus.setText(dateFormat.format(new Date(date)));
    }

    @Override
    public void setThumbnail(String bookInfo) {
        favoritesThumbnail.setSelectableImage(bookInfo);
    }

    @Override
    public void setFormatIcon(int icon) {
        favoritesFormat.setImageResource(icon);
    }

    @Override
    public void setIsAvailable(boolean isAvailable) {
        // With false, all five buttons are hidden. With true, the buttons keep their state until
        // the adapter calls one of the setters below.
        favoritesNotAvailable.setVisibility(isAvailable ? View.GONE : View.VISIBLE);

        if (!isAvailable) {
            favoritesRequestLoan.setVisibility(View.GONE);
            favoritesHoldLoan.setVisibility(View.GONE);
            favoritesAlreadyOnLoan.setVisibility(View.GONE);
            favoritesAlreadyOnHold.setVisibility(View.GONE);
            favoritesForOnline.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIsAvailableForCheckout() {
        // Each of these five setters shows one button and hides the other four, so the last one
        // called decides the row's action.
        favoritesRequestLoan.setVisibility(View.VISIBLE);
        favoritesHoldLoan.setVisibility(View.GONE);
        favoritesAlreadyOnLoan.setVisibility(View.GONE);
        favoritesAlreadyOnHold.setVisibility(View.GONE);
        favoritesForOnline.setVisibility(View.GONE);
    }

    @Override
    public void setIsAvailableInLoan() {
        favoritesRequestLoan.setVisibility(View.GONE);
        favoritesHoldLoan.setVisibility(View.GONE);
        favoritesAlreadyOnLoan.setVisibility(View.VISIBLE);
        favoritesAlreadyOnHold.setVisibility(View.GONE);
        favoritesForOnline.setVisibility(View.GONE);
    }

    @Override
    public void setIsAvailableForHold() {
        favoritesRequestLoan.setVisibility(View.GONE);
        favoritesHoldLoan.setVisibility(View.VISIBLE);
        favoritesAlreadyOnLoan.setVisibility(View.GONE);
        favoritesAlreadyOnHold.setVisibility(View.GONE);
        favoritesForOnline.setVisibility(View.GONE);
    }

    @Override
    public void setIsAvailableInHold() {
        favoritesRequestLoan.setVisibility(View.GONE);
        favoritesHoldLoan.setVisibility(View.GONE);
        favoritesAlreadyOnLoan.setVisibility(View.GONE);
        favoritesAlreadyOnHold.setVisibility(View.VISIBLE);
        favoritesForOnline.setVisibility(View.GONE);
    }

    @Override
    public void setIsAvailableForOnline() {
        favoritesRequestLoan.setVisibility(View.GONE);
        favoritesHoldLoan.setVisibility(View.GONE);
        favoritesAlreadyOnLoan.setVisibility(View.GONE);
        favoritesAlreadyOnHold.setVisibility(View.GONE);
        favoritesForOnline.setVisibility(View.VISIBLE);
    }


    // Selection states are shown on the thumbnail.
    @Override
    public void setPreselectedView() {
        favoritesThumbnail.setPreSelectableMode();
    }

    @Override
    public void setSelectedView() {
        favoritesThumbnail.setSelectedMode();
    }

    @Override
    public void setUnselectedView() {
        // Unselected uses the same pre-select look as setPreselectedView; setCloseSelected is what
        // leaves selection mode.
        favoritesThumbnail.setPreSelectableMode();
    }

    @Override
    public void setCloseSelected() {
        favoritesThumbnail.dismiss();
    }

    @Override
    public boolean isSelected() {
        // The holder keeps no selection flag of its own; the thumbnail widget is the source.
        return favoritesThumbnail.isSelected();
    }

    @OnClick({R.id.favorites_request_loan, R.id.favorites_hold_loan,
            R.id.favorites_already_on_loan, R.id.favorites_already_on_hold,
            R.id.favorites_already_for_online})
    public void onClick(View v) {
        int id = v.getId();
        // The adapter sets the tag at the end of binding; before that it is null and is passed on
        // unchanged.
        Favorites dto = (Favorites) itemView.getTag();

        switch (id) {
            case R.id.favorites_request_loan:
                mFavoritesPresenter.onClickRequestLoan(dto);
                break;

            case R.id.favorites_hold_loan:
            // Both hold buttons lead to the same presenter call; an id not listed here does
            // nothing.
            case R.id.favorites_already_on_hold:
                mFavoritesPresenter.onClickHoldLoan(dto);
                break;

            case R.id.favorites_already_on_loan:
                mFavoritesPresenter.onClickHoldAlreadyOnLoan(dto);
                break;
            case R.id.favorites_already_for_online:
                mFavoritesPresenter.onClickForOnline(dto);
                break;
        }
    }
}
