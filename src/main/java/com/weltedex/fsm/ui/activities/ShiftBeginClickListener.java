/*
 * A click on any view this listener is attached to starts the shift through the activity's
 * shiftPresenter; the view is not inspected.
 */
package com.weltedex.fsm.ui.activities;

import android.view.View;

class ShiftBeginClickListener implements View.OnClickListener {

	final ShiftBeginActivity activity;

	ShiftBeginClickListener(ShiftBeginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shiftPresenter.startShift();
	}
}
