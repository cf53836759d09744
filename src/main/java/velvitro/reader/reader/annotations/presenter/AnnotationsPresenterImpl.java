/*
 * Loads a book's annotations through AnnotationInteractImpl and filters them by the two stored
 * filter preferences into mAnnotations. AnnotationsAdapter reads the row count and binds each row
 * back through this presenter, so that list is the single source of rows. The presenter is also
 * the row callback for removal and note saving, which persist the change and notify the adapter.
 * getAnnotationsAdapter must run before those callbacks fire, because they use the adapter field
 * directly.
 */
package velvitro.reader.reader.annotations.presenter;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.reader.annotations.model.AnnotationInteractImpl;
import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.annotations.presenter.adapter.AnnotationsAdapter;
import velvitro.reader.reader.annotations.presenter.adapter.model.AnnotationRowHolder;
import velvitro.reader.reader.annotations.presenter.adapter.model.AnnotationViewHolder;
import velvitro.reader.reader.annotations.view.AnnotationsView;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.utils.AppStates;

public class AnnotationsPresenterImpl implements AnnotationRowHolder.InteractionView {

    private final ReaderView mReaderView;
    private final AnnotationsView mAnnotationView;
    private final AnnotationInteractImpl mAnnotationInteract;
    private final String mBookId;
    private AnnotationsAdapter mAnnotationRecyclerAdapter;
    /**
     * Starts empty so the adapter reports zero rows until refreshAnnotationsList first runs.
     */
    private List<Annotation> mAnnotations = new ArrayList<>();

    public AnnotationsPresenterImpl(ReaderView readerView, AnnotationsView annotationsView) {
        mReaderView = readerView;
        mAnnotationView = annotationsView;
        mAnnotationInteract = new AnnotationInteractImpl();
        mBookId = mReaderView.getReaderPresenter().getResourceId();
    }

    public AnnotationsAdapter getAnnotationsAdapter() {
        // Created lazily once, and the same instance is returned on every later call.
        if (mAnnotationRecyclerAdapter == null) mAnnotationRecyclerAdapter = new AnnotationsAdapter(this);
        return mAnnotationRecyclerAdapter;
    }

    /**
     * Deleted entries are always dropped. A non-bookmark is kept only when the annotations filter
     * is on, and a bookmark only when the bookmark filter is on. For example, with 3 live entries
     * (one a bookmark), annotations on and bookmarks off, 2 rows remain. With both filters off the
     * list is empty.
     */
    public void refreshAnnotationsList() {
        mAnnotations = new ArrayList<>();
        boolean filterAnnotations = AppStates.sharedAppStates().getPrefFilterAnnotations();
        boolean filterBookmark = AppStates.sharedAppStates().getPrefFilterBookmark();
        for(Annotation a : mAnnotationInteract.getAnnotationsByBookId(mBookId)) {
            if (!a.isDeleted()) {
                if (filterAnnotations && !a.isBookmark()) {
                    mAnnotations.add(a);
                } else if (filterBookmark && a.isBookmark()) {
                    mAnnotations.add(a);
                }
            }
        }
        // Chooses between the list view and the empty view by row count: 0 shows the empty view,
        // anything higher shows the list.
        setAnnotationsAdapterCount(mAnnotations.size());
    }

    public int getAnnotationsRowsCount() {
        return mAnnotations.size();
    }

    private void setAnnotationsAdapterCount(int size) {
        if(size > 0) {
            mAnnotationView.showAnnotationList();
        } else {
            mAnnotationView.showAnnotationEmpty();
        }
    }

    public void onBindAnnotationRowViewAtPosition( AnnotationViewHolder annotationViewHolder, int position) {
        if(annotationViewHolder!=null) {
            // The position indexes mAnnotations directly. The tag stored on itemView is what the
            // adapter's click listener reads back.
            Annotation annotation = mAnnotations.get(position);
            annotationViewHolder.itemView.setTag(annotation);
            annotationViewHolder.setIsRecyclable(true);
            annotationViewHolder.setTitle(getTitleChapterByStreamId(annotation.getIdref()));
            annotationViewHolder.handleIcon(annotation.isBookmark(), READER_HIGHLIGHT.getHighlight(annotation.getColor()));
            annotationViewHolder.setSelectedText(annotation.getSelectedText());
            annotationViewHolder.setNoteEdit(annotation.getNotes());
            annotationViewHolder.isBookmark(annotation.isBookmark());
            annotationViewHolder.setInteractionView(this);
            annotationViewHolder.setProgressValue(annotation.getProgress());
        }
    }

    public void navigateToContentCfi(Annotation annotation) {
        mReaderView.navigateToNavigationContentCfi(annotation.getIdref(), annotation.getContentCFI());
    }

    private String getTitleChapterByStreamId(String streamId) {
        List<NavigationPaginationInfo> toc = mReaderView.getReaderPresenter().getTableOfContents();
        // Matches the chapter idref case-insensitively and returns the first hit's title; with no
        // match the row title is "".
        for (NavigationPaginationInfo nav : toc) { if (nav.getIdref().equalsIgnoreCase(streamId)) return nav.getTitle(); }
        return "";
    }

    @Override
    public void onRemoveClick(int position, Annotation annotation) {
        // Deletes through the interactor first, then animates the removal, refreshes the reader
        // container and finally rebuilds mAnnotations from storage.
        mAnnotationInteract.removeAnnotation(annotation);
        mAnnotationRecyclerAdapter.notifyItemRemoved(position);
        mReaderView.refreshContainerItemView();
        refreshAnnotationsList();
    }

    @Override
    public void onSaveNoteClick(int position, Annotation annotation, String notes) {
        // The annotation is changed in place and saved, so the rebind triggered by
        // notifyItemChanged shows the new notes.
        annotation.setNotes(notes);
        mAnnotationInteract.addOrUpdateAnnotation(annotation);
        mAnnotationRecyclerAdapter.notifyItemChanged(position);
    }
}
