/*
 * Dialog button handler that ignores which dialog and which button, and starts the activity's
 * version check.
 */
package com.weltedex.fsm.ui.activities;

import android.content.DialogInterface;

class LoginCancelClickListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	LoginCancelClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Location stays off: the login flow goes on without it.
		activity.startVersionCheck();
	}
}
