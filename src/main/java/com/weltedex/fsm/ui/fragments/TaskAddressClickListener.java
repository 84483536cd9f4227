/*
 * Opens a map view of the task's address by building a geo: URI with the encoded address as the
 * query and starting an activity for it.
 */
package com.weltedex.fsm.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TaskAddressClickListener implements View.OnClickListener {

	final TaskCardFragment fragment;

	TaskAddressClickListener(TaskCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(fragment.task.getAddress()))));
	}
}
