/*
 * Callbacks the web view clients use to report page state (loan or hold page, loading, ready,
 * errors) and to query back navigation, type and URL.
 */
package velvitro.reader.otk.view;

import velvitro.reader.otk.model.enums.OTK_TYPE;

public interface OtkWebviewView {

    void notifyIsLoanView();

    void notifyIsHoldView();

    void showOtkViewLoading();

    void showOtkView();

    boolean canGoBack();

    void goBack();

    OTK_TYPE getOtkType();

    String getOriginalUrl();

    void showErrorConnectionView ();

    void showMaintenanceErrorView ();
}
