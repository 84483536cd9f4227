/*
 * Moves the panel's day forward one day in place, refreshes the label and passes that same
 * Calendar to the listener.
 */
package com.weltedex.fsm.ui.fragments;

import android.view.View;

import java.util.Calendar;

class NextDayClickListener implements View.OnClickListener {

	final DayChangePanel panel;

	NextDayClickListener(DayChangePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.day.add(Calendar.DAY_OF_MONTH, 1);
		panel.updateDayLabel();
		panel.listener.onDayChanged(panel.day);
	}
}
