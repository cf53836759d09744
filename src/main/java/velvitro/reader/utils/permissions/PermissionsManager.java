/*
 * Checks a runtime permission for the current activity. When it is granted, the app's cache
 * folders are created. Otherwise a non-cancelable explanation dialog is shown, and its OK button
 * triggers the system permission request. The request code is passed through so the activity's
 * result callback can tell requests apart.
 */
package velvitro.reader.utils.permissions;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;

public class PermissionsManager {

    public static void checkPermission(String permission, int requestCode) {

        // Cache folders are created only on the granted path; after a fresh grant, nothing here
        // creates them.
        if (ContextCompat.checkSelfPermission(App.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            showRequestPermissionDialog(permission, requestCode);
        } else {
            // Permission is granted
            App.createCacheFolders();
        }
    }

    private static void showRequestPermissionDialog(String permission, int requestCode) {

        // Not cancelable, so the dialog closes only through OK, which always leads to the system
        // request.
        new CustomAlertDialogBuilder(App.getAppCompatActivity())
                .setCustomTitle(App.getAppCompatActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.view_title_custom_dialog, null))
                .setMessage(String.format(App.getContext().getString(R.string.STRING_REQUEST_PERMISSIONS_DIALOG_MESSAGE), App.getContext().getString(R.string.app_name_branding)))
                .setCancelable(false)
                .setPositiveButton(R.string.STRING_OK, (dialog1, which) -> {
                    requestPermission(permission, requestCode);
                    dialog1.dismiss();
                }).show();
    }

    private static void requestPermission(String permission, int requestCode) {
        // The result arrives later in the activity's onRequestPermissionsResult, not as a return
        // value.
        ActivityCompat.requestPermissions(App.getAppCompatActivity(), new String[]{permission}, requestCode);
    }
}
