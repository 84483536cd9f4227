/*
 * On click, reads the task from the TaskCardFragment in ua_list_fragment, disables the activity's
 * buttons and asks taskRunner to commit that task.
 */
package com.weltedex.fsm.ui.activities;

import android.view.View;

import com.weltedex.fsm.R;
import com.weltedex.fsm.ui.fragments.TaskCardFragment;

class CommitButtonClickListener implements View.OnClickListener {

	final AssignedTaskCardActivity activity;

	CommitButtonClickListener(AssignedTaskCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TaskCardFragment fragment =
				(TaskCardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ua_list_fragment);
		// The buttons are disabled before the request, so a second tap cannot send it again while
		// it runs.
		activity.disableButtons();
		activity.taskRunner.commit(fragment.getTask());
	}
}
