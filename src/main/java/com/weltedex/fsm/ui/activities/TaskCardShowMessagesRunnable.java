/*
 * Shows a long toast when the task in the activity's TASK intent extra is one of the given ids.
 */
package com.weltedex.fsm.ui.activities;

import android.widget.Toast;

import com.weltedex.fsm.domain.Task;

class TaskCardShowMessagesRunnable implements Runnable {

	final TaskCardActivity activity;
	final String[] taskIDs;

	TaskCardShowMessagesRunnable(TaskCardActivity activity, String[] taskIDs) {
		this.activity = activity;
		this.taskIDs = taskIDs;
	}

	@Override
	public void run() {
		Task task = activity.getIntent().getParcelableExtra("TASK");
		for (String id : taskIDs) {
			// A missing extra means no toast; an id listed twice shows the toast twice, because
			// the loop does not stop at the first match.
			if (task != null && id.equals(task.getId())) {
				Toast.makeText(activity, "Наряд отменён", Toast.LENGTH_LONG).show();
			}
		}
	}
}
