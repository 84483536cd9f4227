/*
 * Keeps the task fixed at construction and, on click, opens a TaskCardReasonDialog whose entered
 * reason rejects that task.
 */
package com.weltedex.fsm.ui.activities;

import android.view.View;

import com.weltedex.fsm.domain.Task;

class TaskCardOnClickListener implements View.OnClickListener {

	final TaskCardActivity activity;
	final Task task;

	TaskCardOnClickListener(TaskCardActivity activity, Task task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		new TaskCardReasonDialog(activity, task).show();
	}
}
