/*
 * Decides how an information page is opened for a given OTK_TYPE. If the openUrlRequestOutside
 * boolean resource is true and app params are loaded, REGISTER and FORGOT_PASSWORD open their
 * configured URL in an external browser. Otherwise, for those two types, they report a connection
 * error through InformationView. Every other case launches an InformationIntent with the context
 * and type.
 */
package velvitro.reader.information.presenter;

import android.content.Context;

import velvitro.reader.R;
import velvitro.reader.information.view.InformationView;
import velvitro.reader.information.view.intent.InformationIntent;
import velvitro.reader.main.model.network.response.ParamsResponse;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.otk.model.enums.OTK_TYPE;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkUtils;

import org.jetbrains.annotations.NotNull;

public class InformationPresenterImpl implements InformationPresenter {

    private final Context mContext;
    /**
     * Read once from resources in the constructor and fixed for the life of the presenter.
     */
    private final boolean openUrlRequest;
    private String mErrorConnectionMessage;
    private InformationView mInformationView;

    public InformationPresenterImpl(Context context, @NotNull InformationView informationView) {
        this.mContext = context;
        this.openUrlRequest = context.getResources().getBoolean(R.bool.openUrlRequestOutside);
        // The same message is shown whether the URL is empty or the connection is down.
        mErrorConnectionMessage = mContext.getResources().getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY);
        mInformationView = informationView;
    }

    public void loadInformation(OTK_TYPE otk_type) {
        if (openUrlRequest) {
            ParamsResponse appParams = AppStates.sharedAppStates().getAppParams();
            if (appParams != null) {
                // Types are compared by numeric value. Example: REGISTER with a non-empty URL and
                // a connection opens the browser; with an empty URL or offline it shows the error;
                // both paths return and skip the InformationIntent.
                if (otk_type.getNumVal() == OTK_TYPE.REGISTER.getNumVal()) {
                    // isEmpty is checked first, so the connection is tested only when a URL is
                    // present.
                    if (!appParams.getUrlRegister().isEmpty() && NetworkUtils.isConnectionAvailable())
                        new OpenExternalBrowserIntent(appParams.getUrlRegister()).launch();
                    else
                        mInformationView.showMessageError(mErrorConnectionMessage);
                    return;
                } else if (otk_type.getNumVal() == OTK_TYPE.FORGOT_PASSWORD.getNumVal()) {
                    if (!appParams.getForgotPassword().isEmpty() && NetworkUtils.isConnectionAvailable())
                        new OpenExternalBrowserIntent(appParams.getForgotPassword()).launch();
                    else
                        mInformationView.showMessageError(mErrorConnectionMessage);
                    return;
                }
            }
        }
        // Reached when the flag is false, app params are null, or the type is neither REGISTER nor
        // FORGOT_PASSWORD.
        new InformationIntent(mContext, otk_type).launch();
    }
}
