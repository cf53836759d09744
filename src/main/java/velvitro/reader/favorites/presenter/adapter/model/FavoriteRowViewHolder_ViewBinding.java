/*
 * Wires FavoriteRowViewHolder to its row layout. The constructor finds each view by id, casts it
 * to the field's type and stores it in the holder's package-private fields. It also installs click
 * listeners that forward to the holder's onClick on the request-loan, hold, already-on-loan and
 * already-on-hold buttons, and keeps those four views here so unbind can detach them. unbind works
 * once: it clears the holder's view fields and those listeners, then refuses a second call.
 */
package velvitro.reader.favorites.presenter.adapter.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import velvitro.reader.R;
import velvitro.reader.utils.widgets.SelectableImageView;

/**
 * View bindings for {@link FavoriteRowViewHolder}.
 */
public class FavoriteRowViewHolder_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; the null check in unbind relies on this.
     */
    private FavoriteRowViewHolder target;

    /**
     * The views with click listeners, kept so unbind can remove those listeners.
     */
    private View viewRequestLoan;
    private View viewHoldLoan;
    private View viewAlreadyOnLoan;
    private View viewAlreadyOnHold;

    @UiThread
    public FavoriteRowViewHolder_ViewBinding(final FavoriteRowViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted text names the field in that error message.
        target.favoritesThumbnail = Utils.findRequiredViewAsType(source, R.id.favorites_thumbnail, "field 'favoritesThumbnail'", SelectableImageView.class);
        target.favoritesFormat = Utils.findRequiredViewAsType(source, R.id.favorites_format, "field 'favoritesFormat'", ImageView.class);
        target.favoritesTitle = Utils.findRequiredViewAsType(source, R.id.favorites_title, "field 'favoritesTitle'", TextView.class);
        target.favoritesAuthor = Utils.findRequiredViewAsType(source, R.id.favorites_author, "field 'favoritesAuthor'", TextView.class);
        target.favoritesNotAvailable = Utils.findRequiredViewAsType(source, R.id.favorites_label_not_available, "field 'favoritesNotAvailable'", TextView.class);
        target.favoritesLabelStatus = Utils.findRequiredViewAsType(source, R.id.favorites_label_status, "field 'favoritesLabelStatus'", TextView.class);
        target.favoritesStatus = Utils.findRequiredViewAsType(source, R.id.favorites_status, "field 'favoritesStatus'", TextView.class);

        // Buttons with a listener are found and cast in two steps so the raw view can be kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.favorites_request_loan, "field 'favoritesRequestLoan' and method 'onClick'");
        target.favoritesRequestLoan = Utils.castView(view, R.id.favorites_request_loan, "field 'favoritesRequestLoan'", AppCompatButton.class);
        viewRequestLoan = view;
        // The debouncing base class suppresses rapid repeated clicks before doClick forwards to
        // the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.favorites_hold_loan, "field 'favoritesHoldLoan' and method 'onClick'");
        target.favoritesHoldLoan = Utils.castView(view, R.id.favorites_hold_loan, "field 'favoritesHoldLoan'", AppCompatButton.class);
        viewHoldLoan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.favorites_already_on_loan, "field 'favoritesAlreadyOnLoan' and method 'onClick'");
        target.favoritesAlreadyOnLoan = Utils.castView(view, R.id.favorites_already_on_loan, "field 'favoritesAlreadyOnLoan'", AppCompatButton.class);
        viewAlreadyOnLoan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.favorites_already_on_hold, "field 'favoritesAlreadyOnHold' and method 'onClick'");
        target.favoritesAlreadyOnHold = Utils.castView(view, R.id.favorites_already_on_hold, "field 'favoritesAlreadyOnHold'", AppCompatButton.class);
        viewAlreadyOnHold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.favoritesForOnline = Utils.findRequiredViewAsType(source, R.id.favorites_already_for_online, "field 'favoritesForOnline'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteRowViewHolder target = this.target;
        // Clearing target first makes a second unbind fail here instead of touching fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the holder's references to the row's views.
        target.favoritesThumbnail = null;
        target.favoritesFormat = null;
        target.favoritesTitle = null;
        target.favoritesAuthor = null;
        target.favoritesNotAvailable = null;
        target.favoritesLabelStatus = null;
        target.favoritesStatus = null;

        target.favoritesRequestLoan = null;
        target.favoritesHoldLoan = null;
        target.favoritesAlreadyOnLoan = null;
        target.favoritesAlreadyOnHold = null;
        target.favoritesForOnline = null;

        // Listeners are removed before the references are dropped, since each listener keeps the
        // holder reachable through target.
        viewRequestLoan.setOnClickListener(null);
        viewRequestLoan = null;
        viewHoldLoan.setOnClickListener(null);
        viewHoldLoan = null;
        viewAlreadyOnLoan.setOnClickListener(null);
        viewAlreadyOnLoan = null;
        viewAlreadyOnHold.setOnClickListener(null);
        viewAlreadyOnHold = null;
    }
}
