/*
 * Posted through runOnUiThread, it refreshes the activity's clock there.
 */
package com.weltedex.fsm.ui.activities;

class ShiftBeginUiRunnable implements Runnable {

	final ShiftBeginTimerTask task;

	ShiftBeginUiRunnable(ShiftBeginTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.updateClock();
	}
}
