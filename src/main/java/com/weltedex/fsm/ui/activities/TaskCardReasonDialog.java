/*
 * After the user enters a reason, passes it with the task fixed at construction to the activity's
 * taskPresenter.reject; no buttons are disabled here.
 */
package com.weltedex.fsm.ui.activities;

import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.ui.ReasonDialog;

class TaskCardReasonDialog extends ReasonDialog {

	final TaskCardActivity activity;
	final Task task;

	TaskCardReasonDialog(TaskCardActivity activity, Task task) {
		super(activity);
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onReasonEntered(String reason) {
		activity.taskPresenter.reject(task, reason);
	}
}
