/*
 * Callbacks that set the holds screen's list, empty, error and loading states.
 */
package velvitro.reader.holds.view;

public interface HoldsView {

    void showEmptyHoldView(boolean empty);

    void showInternetErrorMessage();

    void showLoading();
}
