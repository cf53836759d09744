/*
 * RecyclerView adapter that keeps no data of its own. It inflates annotations_list_item rows and
 * defers the row count and all binding to AnnotationsPresenterImpl. A row tap navigates to the
 * location of the annotation that the presenter stored as the row view's tag.
 */
package velvitro.reader.reader.annotations.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velvitro.reader.R;
import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.annotations.presenter.AnnotationsPresenterImpl;
import velvitro.reader.reader.annotations.presenter.adapter.model.AnnotationViewHolder;

public class AnnotationsAdapter extends RecyclerView.Adapter<AnnotationViewHolder>{

    private final AnnotationsPresenterImpl mReaderAnnotationsPresenter;
    /**
     * Holds the last count reported by getItemCount.
     */
    int itemCount = 0;

    public AnnotationsAdapter(AnnotationsPresenterImpl readerAnnotationsPresenter) {
        mReaderAnnotationsPresenter = readerAnnotationsPresenter;
    }

    @NonNull
    @Override
    public AnnotationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.annotations_list_item,parent,false);
        return new AnnotationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnnotationViewHolder holder, int position) {
        mReaderAnnotationsPresenter.onBindAnnotationRowViewAtPosition(holder,position);
        // Reads the annotation from the tag at click time, so a recycled view opens the annotation
        // it is currently bound to.
        holder.itemView.setOnClickListener(view -> mReaderAnnotationsPresenter.navigateToContentCfi((Annotation)view.getTag()));
    }

    @Override
    public int getItemCount() {
        // The count is queried from the presenter on every call, so it follows the most recent
        // refreshAnnotationsList.
        itemCount = mReaderAnnotationsPresenter.getAnnotationsRowsCount();
        return itemCount;
    }
}
