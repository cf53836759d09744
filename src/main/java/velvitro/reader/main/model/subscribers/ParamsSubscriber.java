/*
 * Stores each emitted params object as JSON in shared app states and reports success at once from
 * onNext, with no default fallback. Errors forward the message and completion does nothing.
 */
package velvitro.reader.main.model.subscribers;

import com.google.gson.Gson;

import velvitro.reader.main.model.MainInteract;
import velvitro.reader.main.model.network.response.ParamsResponse;

import rx.Observer;

import static velvitro.reader.utils.AppStates.sharedAppStates;

public class ParamsSubscriber implements Observer<ParamsResponse> {

  private final MainInteract.OnLibraryParamsListerner mListener;

  public ParamsSubscriber(MainInteract.OnLibraryParamsListerner listener) {
    mListener = listener;
  }

  @Override public void onCompleted() {}

  @Override public void onError(Throwable e) {
    mListener.onLibraryParamsError(e.getMessage());
  }

  @Override public void onNext(final ParamsResponse params) {
    // Storing before the callback lets the listener read the new params from app states.
    sharedAppStates().storeAppParams(new Gson().toJson(params, ParamsResponse.class));
    mListener.onLibraryParamsSuccess(params);
  }
}
