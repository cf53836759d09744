/*
 * Lets a RecyclerView show the presenter's chapters without keeping a list of its own. The count
 * and each row's content are read from the presenter whenever the list asks, so the presenter's
 * data should change only together with a notify call on this adapter.
 */
package velvitro.reader.findaway.presenter.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velvitro.reader.R;
import velvitro.reader.findaway.presenter.FindawayPresenter;
import velvitro.reader.findaway.presenter.adapter.model.ChaptersViewHolder;

/**
 * Adapter of the chapter list; the presenter binds each row.
 */
public class ChaptersRecyclerAdapter extends RecyclerView.Adapter<ChaptersViewHolder> {
    private final FindawayPresenter presenter;

    public ChaptersRecyclerAdapter(FindawayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @NonNull
    public ChaptersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout parameters.
        return new ChaptersViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.findaway_chapter_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChaptersViewHolder holder, int position) {
        presenter.onBindLibraryRowViewAtPosition(holder, position);
    }

    @Override
    public int getItemCount() {
        return presenter.getChapterCount();
    }
}
