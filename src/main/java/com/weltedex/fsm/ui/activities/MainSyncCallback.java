/*
 * Passes every Event the ActivationRunner publishes to MainActivity.handleResult, which
 * MainTaskCallback and ShiftEndCallback also feed.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Context;

import com.weltedex.fsm.startup.ActivationRunner;
import com.weltedex.fsm.startup.Event;

class MainSyncCallback extends ActivationRunner {

	final MainActivity activity;

	MainSyncCallback(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void publish(Event result) {
		activity.handleResult(result);
	}
}
