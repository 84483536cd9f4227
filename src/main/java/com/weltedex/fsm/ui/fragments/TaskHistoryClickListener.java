/*
 * Shows the loaded history as an HTML-formatted alert built by TaskHistoryFormatter, or a long
 * toast when no history is there.
 */
package com.weltedex.fsm.ui.fragments;

import android.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.weltedex.fsm.ui.TaskHistoryFormatter;

class TaskHistoryClickListener implements View.OnClickListener {

	final TaskCardFragment fragment;

	TaskHistoryClickListener(TaskCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Null until the load has finished, and after a failed load.
		if (fragment.history == null) {
			Toast.makeText(fragment.getContext(), "История недоступна", Toast.LENGTH_LONG).show();
			return;
		}
		// Html.fromHtml turns the formatter's markup into styled text, so the dialog shows
		// formatting rather than tags; the OK button only dismisses it.
		new AlertDialog.Builder(fragment.getContext())
				.setTitle("История")
				.setMessage(Html.fromHtml(TaskHistoryFormatter.buildHistoryHtml(fragment.history)))
				.setPositiveButton("OK", null)
				.show();
	}
}
