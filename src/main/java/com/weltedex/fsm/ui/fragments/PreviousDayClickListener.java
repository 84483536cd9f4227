/*
 * Moves the panel's day back one day in place; adding -1 to DAY_OF_MONTH rolls into the previous
 * month or year as needed.
 */
package com.weltedex.fsm.ui.fragments;

import android.view.View;

import java.util.Calendar;

class PreviousDayClickListener implements View.OnClickListener {

	final DayChangePanel panel;

	PreviousDayClickListener(DayChangePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.day.add(Calendar.DAY_OF_MONTH, -1);
		panel.updateDayLabel();
		panel.listener.onDayChanged(panel.day);
	}
}
