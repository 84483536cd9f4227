/*
 * Hands each Event that the LoginRunner publishes to LoginActivity.handleAuthResult; the runner is
 * built with the given context.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Context;

import com.weltedex.fsm.startup.Event;
import com.weltedex.fsm.startup.LoginRunner;

class LoginHandler extends LoginRunner {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void publish(Event result) {
		activity.handleAuthResult(result);
	}
}
