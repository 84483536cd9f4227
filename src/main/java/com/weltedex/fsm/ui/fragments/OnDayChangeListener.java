/*
 * Host callback that receives DayChangePanel's own day Calendar after each step.
 */
package com.weltedex.fsm.ui.fragments;

import java.util.Calendar;

public interface OnDayChangeListener {
	void onDayChanged(Calendar day);
}
