/*
 * Reads the report text from the edit field and passes the activity's task, that text and the
 * current photoUri to the report presenter, or shows a toast asking for the text.
 */
package com.weltedex.fsm.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.weltedex.fsm.R;

class ReportSendClickListener implements View.OnClickListener {

	final ReportActivity activity;

	ReportSendClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String report = ((EditText) activity.findViewById(R.id.report_edit)).getText().toString();
		// Only an empty text is refused; text made only of spaces counts as filled.
		if (report != null && !report.isEmpty()) {
			activity.reportPresenter.complete(activity.task, report, activity.photoUri);
		} else {
			Toast.makeText(activity, "Необходимо заполнить текст отчёта", Toast.LENGTH_LONG).show();
		}
	}
}
