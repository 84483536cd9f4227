/*
 * Fetches the history through FsmFacade.getTaskHistory on a worker thread, then stores the result
 * in the fragment's history field on the main thread. A failed fetch stores null, which the
 * history click listener treats as unavailable.
 */
package com.weltedex.fsm.ui.fragments;

import android.content.Context;
import android.os.AsyncTask;

import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;

import java.io.IOException;
import java.util.List;

/**
 * Loads the status history of the fragment's task off the main thread; the fragment keeps it.
 */
class TaskCardLoadTask extends AsyncTask<Void, Void, List> {

	final TaskCardFragment fragment;
	private final Context context;

	TaskCardLoadTask(TaskCardFragment fragment) {
		this.fragment = fragment;
		// The application context is used for the background call, so the work does not depend on
		// the fragment's activity context.
		this.context = fragment.getContext().getApplicationContext();
	}

	@Override
	protected List doInBackground(Void... params) {
		try {
			return FsmFacade.getTaskHistory(context, fragment.task.getId());
		} catch (FsmException | IOException e) {
			e.printStackTrace();
			// Null stands for failure; it replaces any earlier history once onPostExecute runs.
			return null;
		}
	}

	@Override
	protected void onPostExecute(List history) {
		fragment.history = history;
	}
}
