/*
 * Once the user enters a reason, disables the card's buttons and asks the activity's taskRunner to
 * reject the task with that reason.
 */
package com.weltedex.fsm.ui.activities;

import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.ui.ReasonDialog;

class CallOffReasonDialog extends ReasonDialog {

	final AssignedTaskCardActivity activity;
	final Task task;

	CallOffReasonDialog(AssignedTaskCardActivity activity, Task task) {
		super(activity);
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onReasonEntered(String reason) {
		// The buttons stay enabled until a reason is sent, so closing the dialog leaves them usable.
		activity.disableButtons();
		activity.taskRunner.reject(task, reason);
	}
}
