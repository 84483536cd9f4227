/*
 * Auth check runner that forwards each published result event unchanged to the activity's
 * handleShiftResult; the context goes only to the base class.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Context;

import com.weltedex.fsm.startup.AuthCheckRunner;
import com.weltedex.fsm.startup.Event;

class ShiftBeginCallback extends AuthCheckRunner {

	final ShiftBeginActivity activity;

	ShiftBeginCallback(ShiftBeginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void publish(Event result) {
		activity.handleShiftResult(result);
	}
}
