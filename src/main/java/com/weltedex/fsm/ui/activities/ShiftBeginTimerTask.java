/*
 * Timer task that runs on the Timer's thread and posts a clock update to the activity's UI thread.
 */
package com.weltedex.fsm.ui.activities;

import java.util.TimerTask;

class ShiftBeginTimerTask extends TimerTask {

	final ShiftBeginActivity activity;

	ShiftBeginTimerTask(ShiftBeginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new ShiftBeginUiRunnable(this));
	}
}
