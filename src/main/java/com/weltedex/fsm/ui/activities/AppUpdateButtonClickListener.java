/*
 * On click, opens the store listing for the running app through a market: URI built from the
 * current package name.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AppUpdateButtonClickListener implements View.OnClickListener {

	final AppUpdateActivity activity;

	AppUpdateButtonClickListener(AppUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
