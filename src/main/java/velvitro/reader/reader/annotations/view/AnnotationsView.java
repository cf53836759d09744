package velvitro.reader.reader.annotations.view;

/**
 * The presenter toggles between these two states depending on whether the filtered list is empty.
 */
public interface AnnotationsView {

    void showAnnotationList();
    void showAnnotationEmpty();
}
