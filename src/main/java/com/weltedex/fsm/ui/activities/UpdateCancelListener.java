package com.weltedex.fsm.ui.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class UpdateCancelListener implements DialogInterface.OnCancelListener {

	final LoginActivity activity;
	final SharedPreferences preferences;

	UpdateCancelListener(LoginActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// This stored value makes the services check stop on SERVICE_VERSION_UPDATE_REQUIRED instead
		// of polling again every 3 s.
		preferences.edit().putString("GOOGLE_API_SERVICES_AVAILABILITY", "UPDATE_CANCELED_BY_USER").apply();
	}
}
