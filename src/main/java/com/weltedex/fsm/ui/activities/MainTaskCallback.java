/*
 * Passes the Events of a TaskActionRunner built with the given context to
 * MainActivity.handleResult, together with the activity's other runners' results.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Context;

import com.weltedex.fsm.startup.TaskActionRunner;
import com.weltedex.fsm.startup.Event;

class MainTaskCallback extends TaskActionRunner {

	final MainActivity activity;

	MainTaskCallback(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void publish(Event result) {
		activity.handleResult(result);
	}
}
