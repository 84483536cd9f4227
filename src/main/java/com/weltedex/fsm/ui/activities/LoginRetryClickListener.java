/*
 * Either button of its dialog opens the location settings through openLocationSettings, whichever
 * was pressed.
 */
package com.weltedex.fsm.ui.activities;

import android.content.DialogInterface;

class LoginRetryClickListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	LoginRetryClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openLocationSettings();
	}
}
