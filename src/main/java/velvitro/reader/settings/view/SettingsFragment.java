/*
 * The settings screen is built from AppStates and writes each change back through
 * SettingsInteractImpl as soon as it happens. Local settings are read synchronously, while the
 * auto-accept holds switch is filled from a server request whose answer comes back to this
 * fragment as its listener. A guard flag keeps the switch from posting back to the server the
 * value the server just supplied.
 */
package velvitro.reader.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.settings.model.DOWNLOAD_TYPE;
import velvitro.reader.settings.model.SettingsInteract;
import velvitro.reader.settings.model.SettingsInteractImpl;
import velvitro.reader.utils.AppStates;

/**
 * Settings screen: automatic download type, size limit, Wi-Fi only and auto-accept holds, each
 * stored through SettingsInteractImpl as soon as it changes.
 */
public class SettingsFragment extends Fragment implements SettingsInteract.SettingsHoldsListener {

    private final SettingsInteractImpl mSettingsInteract = new SettingsInteractImpl();
    private SwitchCompat mAutoAcceptHolds;
    /**
     * True only while the server's value is being placed on the switch.
     */
    private boolean mShowingServerValue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_layout, container, false);
        AppStates states = AppStates.sharedAppStates();

        RadioGroup downloadType = view.findViewById(R.id.settings_download_type);
        int[] buttons = {R.id.settings_download_always, R.id.settings_download_limit, R.id.settings_download_never};
        // The stored number indexes values(), and the ordinal then picks the radio button, so the
        // button order must match the enum: stored 1 gives LIMIT_SIZE and checks
        // settings_download_limit; a number outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        downloadType.check(buttons[DOWNLOAD_TYPE.values()[states.getSettingsDownloadType()].ordinal()]);
        downloadType.setOnCheckedChangeListener((group, id) -> {
            // Any id other than the first two, including -1 when the group is cleared, is treated
            // as never.
            if (id == R.id.settings_download_always) mSettingsInteract.setAlwaysDownload();
            else if (id == R.id.settings_download_limit) mSettingsInteract.setLimitSizeDownload();
            else mSettingsInteract.setNeverDownload();
        });

        String[] sizes = mSettingsInteract.getSizeList();
        Spinner sizeLimit = view.findViewById(R.id.settings_size_limit);
        sizeLimit.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, sizes));
        // The stored limit is divided by 1_000_000 to match the list entries, e.g. 50_000_000
        // becomes "50"; a value not in the list gives -1, which falls back to the first entry.
        sizeLimit.setSelection(Math.max(0, Arrays.asList(sizes).indexOf(String.valueOf(states.getSettingsDownloadLimitSize() / 1_000_000))), false);
        sizeLimit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                // List entries must parse as integers and are passed on in the list's own units.
                mSettingsInteract.setLimitSizeDownload(Integer.parseInt(sizes[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SwitchCompat onlyWifi = view.findViewById(R.id.settings_only_wifi);
        onlyWifi.setChecked(states.getSettingsDownloadEnableOnlyWifi());
        onlyWifi.setOnCheckedChangeListener((button, checked) -> mSettingsInteract.setOnlyWifiEnable(checked));

        mAutoAcceptHolds = view.findViewById(R.id.settings_auto_accept_holds);
        // The request goes out before the listener is attached; its answer arrives later through
        // isAutoAcceptHoldListener.
        mSettingsInteract.requestPatronsInfo(this);
        mAutoAcceptHolds.setOnCheckedChangeListener((button, checked) -> {
            // Only changes made by the user are posted; values set from the server are skipped by
            // the flag.
            if (!mShowingServerValue) mSettingsInteract.postPatronsAutoAcceptHolds(checked);
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the app title each time the fragment is shown again after being hidden.
        if (!hidden) App.setTitleApp(getString(R.string.SETTINGS));
    }

    @Override
    public void isAutoAcceptHoldListener(boolean isAutoAcceptHold) {
        // The answer may arrive off the UI thread and after the fragment is detached; the flag
        // brackets setChecked because the checked-change listener runs synchronously inside it.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                mShowingServerValue = true;
                mAutoAcceptHolds.setChecked(isAutoAcceptHold);
                mShowingServerValue = false;
            });
    }
}
