// Stand-in for Google Play services, which no registry serves here: only what the app calls.
// Availability is read from the device: SERVICE_MISSING without the package com.google.android.gms,
// SERVICE_VERSION_UPDATE_REQUIRED while its versionCode is below GOOGLE_PLAY_SERVICES_VERSION_CODE,
// SUCCESS otherwise.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 8487000;
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            int installed = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
            return installed < GOOGLE_PLAY_SERVICES_VERSION_CODE
                    ? ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED : ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        // Fixed English text and a bare OK button, unlike Play services, whose dialog is localized
        // and sends the user to install or update it.
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services are not available (code " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
