/*
 * Sends each Event that this TaskRunner publishes to the owning AssignedTaskCardActivity's
 * handleResult; the runner is built with the given context.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Context;

import com.weltedex.fsm.startup.Event;
import com.weltedex.fsm.startup.TaskRunner;

class AssignedTaskCardHandler extends TaskRunner {

	final AssignedTaskCardActivity activity;

	AssignedTaskCardHandler(AssignedTaskCardActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void publish(Event result) {
		activity.handleResult(result);
	}
}
