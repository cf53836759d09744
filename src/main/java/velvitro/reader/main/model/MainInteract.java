/*
 * Contract for the main screen's model: fetching library params with prepare, success and error
 * callbacks, and clearing session state. A second listener type carries token success or error.
 */
package velvitro.reader.main.model;

import velvitro.reader.main.model.network.response.ParamsResponse;

public interface MainInteract {

  interface OnLibraryParamsListerner {

    void onLibraryParamsPrepare(ParamsResponse params);

    void onLibraryParamsSuccess(ParamsResponse params);

    void onLibraryParamsError(String message);
  }

  interface OnTokenAppsListener {

    void onTokenAppsSuccess();

    void onTokenAppsError(String message);
  }

  void getLibraryParams(OnLibraryParamsListerner onLibraryParamsListerner);

  void cleanSessions();
}
