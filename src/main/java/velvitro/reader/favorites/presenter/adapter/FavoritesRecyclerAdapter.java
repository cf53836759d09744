/*
 * Feeds the favorites list screen. The constructor loads the stored favorites from
 * FavoritesInteractImpl into an in-memory list. RecyclerView then calls onCreateViewHolder and
 * onBindViewHolder to turn each entry into a FavoriteRowViewHolder, and binding checks the loan
 * and hold tables for each row to choose the action button to show. Each bound row keeps its
 * Favorites object as the item view's tag, and deletion and item taps read the record id back from
 * that tag.
 */
package velvitro.reader.favorites.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.favorites.model.FavoritesInteractImpl;
import velvitro.reader.favorites.model.dao.Favorites;
import velvitro.reader.favorites.presenter.FavoritesPresenterImpl;
import velvitro.reader.favorites.presenter.adapter.model.FavoriteRowViewHolder;
import velvitro.reader.holds.model.dao.HoldsDao;
import velvitro.reader.library.model.dao.LoanDao;
import velvitro.reader.libraryInformationBook.view.intent.LibraryInformationBookIntent;
import velvitro.reader.utils.adapter.SelectableRecyclerAdapter;
import velvitro.reader.utils.adapter.model.SelectableViewHolder;

public class FavoritesRecyclerAdapter extends SelectableRecyclerAdapter<FavoriteRowViewHolder> {

    private final FavoritesPresenterImpl mFavoritesPresenter;
    private FavoritesInteractImpl mFavoritesInteract;
    private static Comparator<Favorites> sortByDate = (a, b) -> {
        long aDate = a.getDate();
        long bDate = b.getDate();

        return Long.compare(bDate, aDate);
    };
    /**
     * Backing list for getItemCount and binding; setFavoritestems replaces its contents in place
     * instead of reassigning it.
     */
    private List<Favorites> mFavoritesList = new ArrayList<>();
    private LoanDao mLoanDao;
    private HoldsDao mHoldDao;


    public FavoritesRecyclerAdapter(FavoritesPresenterImpl presenter) {
        mFavoritesPresenter = presenter;
        mFavoritesInteract = new FavoritesInteractImpl(mFavoritesPresenter);
        mLoanDao = App.appDatabaseInstance().getLoanDao();
        mHoldDao = App.appDatabaseInstance().getHoldsDao();

        // Loading here means getItemCount already reflects the stored favorites before the adapter
        // is attached.
        setFavoritestems();
    }

    @NonNull
    @Override
    public FavoriteRowViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.favorites_list_item_layout, viewGroup, false);

        return new FavoriteRowViewHolder(view, mFavoritesPresenter);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteRowViewHolder holder, int position) {
        // A position past the end of the list is ignored, and the row keeps whatever it showed
        // before.
        if (mFavoritesList.size() > position) {
            Favorites item = mFavoritesList.get(position);

            // Reference comparison: a recycled holder that already shows this same object is not
            // redrawn, which also skips the DAO lookups below.
            if (holder.itemView.getTag() != item) {

                holder.setTitle(item.getTitle());
                holder.setAuthor(item.getAuthor());
                holder.setDate(item.getDate());
                holder.setIsAvailable(item.isAvailable());

                // The first matching branch wins, so an on-loan record shows the on-loan button
                // even if it could also be checked out. For example, a record that is available,
                // not on loan, not open for checkout and found in holds gets the already-on-hold
                // button. Unavailable items skip this block because setIsAvailable(false) has
                // hidden every button.
                if (item.isAvailable()) {
                    if (isFavoriteOnLoan(item.getRecordId()))
                        holder.setIsAvailableInLoan();
                    else if (item.isAvailableForCheckout())
                        holder.setIsAvailableForCheckout();
                    else if (isFavoriteOnHold(item.getRecordId()))
                        holder.setIsAvailableInHold();
                    else if (!item.getFormat().isEmpty())
                        holder.setIsAvailableForHold();
                    else
                        holder.setIsAvailableForOnline();
                }

                holder.setThumbnail(item.getCoverUrl());
                holder.setFormatIcon(item.getBookInfoFormat().getIcon());

                // Set last, so the tag marks a fully bound row for deletion and clicks.
                holder.itemView.setTag(item);
            }
        }
    }

    @Override
    public void notifyDeleteItems(List<SelectableViewHolder> selectedItemsToDelete) {
        // The presenter is told first. Record ids are then taken from the holders' tags, and a
        // holder with a null tag adds no id.
        mFavoritesPresenter.notifyDeleteItems();

        List<String> items = new ArrayList<>();
        for (SelectableViewHolder holder : selectedItemsToDelete) {

            Favorites dto = (Favorites) holder.itemView.getTag();
            if (dto != null) items.add(dto.getRecordId());
        }

        mFavoritesInteract.deleteFavorites(items, mFavoritesPresenter);
    }

    public void setFavoritestems() {
        // Clears the list and refills it from storage; this method makes no notify call itself.
        mFavoritesList.clear();
        mFavoritesList.addAll(mFavoritesInteract.getAllFavorites());
    }

    @Override
    public int getItemCount() {
        return mFavoritesList.size();
    }

    @Override
    protected void notifyItemOnclick(View itemView) {
        // The record id comes from the tag written in onBindViewHolder.
        new LibraryInformationBookIntent(App.getAppCompatActivity(), ((Favorites) itemView.getTag()).getRecordId(), true).launch();
    }

    /**
     * A favorite counts as on loan, or on hold below, whenever the matching DAO returns any row
     * for its record id.
     */
    private boolean isFavoriteOnLoan(String recordId) {
        return mLoanDao.findByRecordId(recordId) != null;
    }

    private boolean isFavoriteOnHold(String recordId) {
        return mHoldDao.findByRecordId(recordId) != null;
    }
}
