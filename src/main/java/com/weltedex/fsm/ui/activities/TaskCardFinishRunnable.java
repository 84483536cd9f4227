/*
 * Running it closes the owning TaskCardActivity by calling finish, and nothing more.
 */
package com.weltedex.fsm.ui.activities;

class TaskCardFinishRunnable implements Runnable {

	final TaskCardActivity activity;

	TaskCardFinishRunnable(TaskCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
