/*
 * When run, closes the owning AssignedTaskCardActivity by calling finish and does nothing else.
 */
package com.weltedex.fsm.ui.activities;

class AssignedTaskCardRefreshRunnable implements Runnable {

	final AssignedTaskCardActivity activity;

	AssignedTaskCardRefreshRunnable(AssignedTaskCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
