/*
 * When its dialog is dismissed, starts a background thread that polls for services, then continues
 * with the login's location permission check.
 */
package com.weltedex.fsm.ui.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.google.android.gms.common.GoogleApiAvailability;

class GoogleServicesDismissListener implements DialogInterface.OnDismissListener {

	final LoginActivity activity;
	final GoogleApiAvailability apiAvailability;
	final SharedPreferences preferences;

	GoogleServicesDismissListener(LoginActivity activity, GoogleApiAvailability apiAvailability, SharedPreferences preferences) {
		this.activity = activity;
		this.apiAvailability = apiAvailability;
		this.preferences = preferences;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Availability is polled in the background; registration starts once the services are there.
		new ServicesCheckThread(this, "ServicesCheckThread").start();
		// This runs right away, without waiting for the poll, so the permission flow goes on
		// alongside it.
		activity.checkLocationPermission();
	}
}
