/*
 * Passes each Event from this TaskActionRunner to TaskCardActivity.handleTaskResult, so the card
 * screen reacts to the outcome of its task actions.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Context;

import com.weltedex.fsm.startup.Event;
import com.weltedex.fsm.startup.TaskActionRunner;

class TaskCardHandler extends TaskActionRunner {

	final TaskCardActivity activity;

	TaskCardHandler(TaskCardActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void publish(Event evt) {
		activity.handleTaskResult(evt);
	}
}
