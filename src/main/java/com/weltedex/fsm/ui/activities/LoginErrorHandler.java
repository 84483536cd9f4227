/*
 * Sends every Event this AbstractStartup publishes to LoginActivity.handleAuthResult, the same
 * handler that LoginHandler uses.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Context;

import com.weltedex.fsm.startup.AbstractStartup;
import com.weltedex.fsm.startup.Event;

class LoginErrorHandler extends AbstractStartup {

	final LoginActivity activity;

	LoginErrorHandler(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void publish(Event result) {
		activity.handleAuthResult(result);
	}
}
