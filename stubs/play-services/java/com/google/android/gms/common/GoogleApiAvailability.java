// Stand-in for Google Play services, which no registry serves here: only what the app calls.
// Availability is read from the device: SUCCESS when the package com.google.android.gms is installed.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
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
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services are not available (code " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
