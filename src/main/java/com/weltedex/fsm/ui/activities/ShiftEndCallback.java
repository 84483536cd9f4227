/*
 * Routes the Events published by this AbstractAuthenticator subclass into
 * MainActivity.handleResult, the entry point the other MainActivity runners also use.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Context;

import com.weltedex.fsm.startup.AbstractAuthenticator;
import com.weltedex.fsm.startup.Event;

class ShiftEndCallback extends AbstractAuthenticator {

	final MainActivity activity;

	ShiftEndCallback(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void publish(Event result) {
		activity.handleResult(result);
	}
}
