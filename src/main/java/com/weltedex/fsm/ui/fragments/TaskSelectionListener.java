/*
 * Host callback that receives the Task built from the clicked list row.
 */
package com.weltedex.fsm.ui.fragments;

import com.weltedex.fsm.domain.Task;

public interface TaskSelectionListener {
	void onTaskSelected(Task task);
}
