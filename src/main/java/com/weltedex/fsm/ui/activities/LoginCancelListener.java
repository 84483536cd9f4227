/*
 * Handles a cancelled dialog, for example one closed with the back key, the same way as
 * LoginCancelClickListener: the version check starts.
 */
package com.weltedex.fsm.ui.activities;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

	final LoginActivity activity;

	LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Location stays off: the login flow goes on without it.
		activity.startVersionCheck();
	}
}
