package com.weltedex.fsm.ui.fragments;

import android.view.View;

class TaskAddressClickListener implements View.OnClickListener {

	final TaskCardFragment fragment;

	TaskAddressClickListener(TaskCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}
