/*
 * Writes download preferences into the shared AppStates store and keeps the patron
 * auto-accept-holds setting in step with the server. The download-type setters store the numeric
 * code of a DOWNLOAD_TYPE value, and the size limit is stored in bytes. Each patron request gets a
 * network interface built from the current library URL, runs on the io scheduler and reports
 * through PatronsConfigSubscriber. requestPatronsInfo reads the setting,
 * postPatronsAutoAcceptHolds changes it, and postPendingPatronsAutoAcceptHolds resends the stored
 * value while the pending flag is set.
 */
package velvitro.reader.settings.model;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.picture.model.network.response.PatronsResponse;
import velvitro.reader.settings.model.network.ProviderPatronsConfigService;
import velvitro.reader.settings.model.subscribers.PatronsConfigSubscriber;
import velvitro.reader.utils.AppStates;

import rx.schedulers.Schedulers;

public class SettingsInteractImpl {

    /**
     * Created once per instance, and it builds a fresh network interface on each request.
     */
    private ProviderPatronsConfigService mProviderPatronsService;

    public SettingsInteractImpl() {
        mProviderPatronsService = new ProviderPatronsConfigService();
    }

    public void setAlwaysDownload()
    {
        AppStates.sharedAppStates().setSettingsDownloadType(DOWNLOAD_TYPE.ALWAYS.getNumVal());
    }

    public void setLimitSizeDownload()
    {
        AppStates.sharedAppStates().setSettingsDownloadType(DOWNLOAD_TYPE.LIMIT_SIZE.getNumVal());
    }

    /**
     * Takes megabytes and stores bytes, so 50 becomes 50_000_000. Values above 2147 exceed int
     * range and wrap.
     */
    public void setLimitSizeDownload(int val)
    {
        AppStates.sharedAppStates().setSettingsDownloadLimitSize(val * 1_000_000); // Mbs
    }

    public void setNeverDownload()
    {
        AppStates.sharedAppStates().setSettingsDownloadType(DOWNLOAD_TYPE.NEVER.getNumVal());
    }

    public void setOnlyWifiEnable(boolean allow)
    {
        AppStates.sharedAppStates().setSettingsDownloadEnableOnlyWifi(allow);
    }

    /**
     * Reads the size choices from resources through the current activity, so an activity must be
     * available.
     */
    public String[] getSizeList() {
        return App.getAppCompatActivity().getResources().getStringArray(R.array.select_download_size);
    }

    public void requestPatronsInfo(SettingsInteract.SettingsHoldsListener listener)
    {
            // Sends a null body to fetch the server state. On subscription the listener first gets
            // the locally stored value, and PatronsConfigSubscriber then gets the same listener
            // for the server's answer.
            mProviderPatronsService.providerPatronsInfoNetworkService().postPatronsInfo(
                    AppStates.sharedAppStates().getVelvitroUserId(),
                    null)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe( () -> listener.isAutoAcceptHoldListener(AppStates.sharedAppStates().getSettingsAutoAcceptHolds()))
                    .subscribe(new PatronsConfigSubscriber(listener));
    }

    public void postPatronsAutoAcceptHolds(boolean autoAcceptHolds)
    {
            PatronsResponse patronsRsp = new PatronsResponse();
            patronsRsp.setAutoAcceptHolds(autoAcceptHolds);
            // doOnSubscribe comes before subscribeOn here, so the new value is saved locally when
            // the request starts, before and whatever the server replies. The subscriber gets no
            // listener.
            mProviderPatronsService.providerPatronsInfoNetworkService().postPatronsInfo(
                        AppStates.sharedAppStates().getVelvitroUserId(),
                        patronsRsp)
                        .doOnSubscribe( () -> AppStates.sharedAppStates().setSettingsAutoAcceptHolds(autoAcceptHolds))
                        .subscribeOn(Schedulers.io())
                        .subscribe(new PatronsConfigSubscriber(null));

    }

    // re-sends the stored auto-accept holds setting while it is still pending
    public void postPendingPatronsAutoAcceptHolds()
    {
        // The request goes out only when the pending flag is set, and this method does not clear
        // that flag.
        boolean bPendingHold = AppStates.sharedAppStates().getPendingSettingsAutoAcceptHolds();
        if( bPendingHold )
        {
            PatronsResponse patronsRsp = new PatronsResponse();
            patronsRsp.setAutoAcceptHolds(AppStates.sharedAppStates().getSettingsAutoAcceptHolds());
            mProviderPatronsService.providerPatronsInfoNetworkService().postPatronsInfo(
                    AppStates.sharedAppStates().getVelvitroUserId(),
                    patronsRsp)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new PatronsConfigSubscriber(null));
        }
    }
}
