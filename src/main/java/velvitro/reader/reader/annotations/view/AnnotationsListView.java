/*
 * Inflates the list layout into itself and creates an AnnotationsPresenterImpl, which owns the
 * list's adapter and calls back through AnnotationsView. The view switches between the list and an
 * empty state. The filter button opens a new filter dialog on each tap, and that dialog's callback
 * refreshes the rows.
 */
package velvitro.reader.reader.annotations.view;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvitro.reader.R;
import velvitro.reader.reader.annotations.presenter.AnnotationsPresenterImpl;
import velvitro.reader.reader.base.view.ReaderView;

/**
 * The book's annotations list with its filter; rows come from AnnotationsPresenterImpl.
 */
public class AnnotationsListView extends FrameLayout implements AnnotationsView {

    private final AnnotationsPresenterImpl mAnnotationsPresenter;

    public AnnotationsListView(AppCompatActivity activity, ReaderView readerView) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.layout_annotations_list, this);
        mAnnotationsPresenter = new AnnotationsPresenterImpl(readerView, this);
        RecyclerView list = findViewById(R.id.annotationsList);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(mAnnotationsPresenter.getAnnotationsAdapter());
        findViewById(R.id.annotationsFilter).setOnClickListener(v -> {
            FloatingMenuFilterAnnotation filter = new FloatingMenuFilterAnnotation();
            filter.addCallback(this::refresh);
            filter.show(activity.getSupportFragmentManager(), FloatingMenuFilterAnnotation.class.getName());
        });
    }

    public void refresh() {
        // The presenter rebuilds its rows first, then the whole adapter is redrawn, since the
        // adapter is not told which rows changed.
        mAnnotationsPresenter.refreshAnnotationsList();
        mAnnotationsPresenter.getAnnotationsAdapter().notifyDataSetChanged();
    }

    @Override
    public void showAnnotationList() {
        // After either call, exactly one of the list and the empty message is visible.
        findViewById(R.id.annotationsList).setVisibility(VISIBLE);
        findViewById(R.id.annotationsEmpty).setVisibility(GONE);
    }

    @Override
    public void showAnnotationEmpty() {
        findViewById(R.id.annotationsList).setVisibility(GONE);
        findViewById(R.id.annotationsEmpty).setVisibility(VISIBLE);
    }
}
