/*
 * Receives a library params response, replaces a null one with the matching entry from a bundled
 * JSON resource, and stores the result as JSON in shared app states. Success reaches the listener
 * only when the stream completes; errors pass the throwable's message straight through.
 */
package velvitro.reader.main.model.subscribers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import velvitro.reader.R;
import velvitro.reader.main.model.MainInteract;
import velvitro.reader.main.model.network.response.ParamsResponse;
import velvitro.reader.utils.Utils;

import org.json.JSONArray;

import rx.Observer;

import static velvitro.reader.utils.AppStates.sharedAppStates;

public class LibraryParamsSubscriber implements Observer<ParamsResponse> {

  private MainInteract.OnLibraryParamsListerner mListener;
  private ParamsResponse mParams;
  /**
   * Client id matched against each bundled entry's clientId when the response is null.
   */
  private final String mClientId;

  public LibraryParamsSubscriber(String id, MainInteract.OnLibraryParamsListerner listener) {
    mListener = listener;
    mClientId = id;
  }

  @Override
  public void onCompleted() {

    // Success waits for completion so it follows the store in onNext; with no params set, the
    // listener hears nothing.
    if (mParams != null) {
      mListener.onLibraryParamsSuccess(mParams);
    }
  }

  @Override public void onError(Throwable e) {
    mListener.onLibraryParamsError(e.getMessage());
  }

  @Override
  public void onNext(ParamsResponse networkParamsResponse) {

    if (networkParamsResponse == null) {
      mParams = getParamsLibraryDefault();
    }else {
      mParams = networkParamsResponse;
    }

    sharedAppStates().storeAppParams(new Gson().toJson(mParams, ParamsResponse.class));
  }

  private ParamsResponse getParamsLibraryDefault() {

    // Loads the raw params array, parses it into a list, and returns the first entry whose
    // clientId matches mClientId ignoring case, or null if none does.
    JSONArray jsonArrayParams = Utils.getJsonArrayFromRawResource(R.raw.params);
    Type type = new TypeToken<List<ParamsResponse>>() {
    }.getType();
    List<ParamsResponse> paramsList = new Gson().fromJson(jsonArrayParams.toString(), type);

    for (ParamsResponse paramsLib : paramsList) {
      if (paramsLib.getClientId().equalsIgnoreCase(mClientId)) {
        return paramsLib;
      }
    }
    return null;
  }
}
