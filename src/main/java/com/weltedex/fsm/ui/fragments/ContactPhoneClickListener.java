/*
 * Opens the dialer with the task's contact phone through a tel: URI; ACTION_DIAL only fills in the
 * number, and the user places the call.
 */
package com.weltedex.fsm.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ContactPhoneClickListener implements View.OnClickListener {

	final TaskCardFragment fragment;

	ContactPhoneClickListener(TaskCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.task.getContactPhone())));
	}
}
