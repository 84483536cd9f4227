/*
 * Callback for the report send: a PhotoSavedEvent closes the report activity, and any other event
 * shows a long toast with an error message while the activity stays open.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Context;
import android.widget.Toast;

import com.weltedex.fsm.startup.Event;
import com.weltedex.fsm.startup.PhotoSavedEvent;
import com.weltedex.fsm.startup.TaskActionRunner;

class ReportSendCallback extends TaskActionRunner {

	final ReportActivity activity;

	ReportSendCallback(ReportActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void publish(Event evt) {
		if (evt instanceof PhotoSavedEvent) {
			activity.finish();
		} else {
			Toast.makeText(activity, "Ошибка", Toast.LENGTH_LONG).show();
		}
	}
}
