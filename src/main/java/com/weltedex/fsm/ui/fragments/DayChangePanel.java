/*
 * Fragment that holds a selected day, shows it as a date line and a weekday line, and lets the
 * user step it back or forward by one day. The host must implement OnDayChangeListener; the step
 * listeners change day in place, relabel it and notify the host. day starts as the current time,
 * or as the saved millis on restore.
 */
package com.weltedex.fsm.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltedex.fsm.R;
import com.weltedex.fsm.support.FontManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DayChangePanel extends android.support.v4.app.Fragment {

	/**
	 * One shared Calendar: the step listeners add to it, and getDay() and onDayChanged hand out
	 * this same instance rather than a copy.
	 */
	Calendar day;
	OnDayChangeListener listener;

	/**
	 * The today line needs both DAY_OF_YEAR and YEAR to match, since day of year alone would also
	 * match the same date in another year.
	 */
	final void updateDayLabel() {
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy\nEEEE", Locale.getDefault());
		String label = format.format(day.getTime());
		Calendar today = Calendar.getInstance();
		if (day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) &&
				day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			label = "сегодня\n" + label;
		}
		((TextView) getView().findViewById(R.id.day_view)).setText(label);
	}

	public Calendar getDay() {
		return day;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.day_change_panel, container, false);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnDayChangeListener) {
			this.listener = (OnDayChangeListener) context;
		} else {
			// Throws when attached to a host that cannot receive day changes.
			throw new RuntimeException(context.toString() + " must implement OnDayChangeListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// day is set here, so it stays null until the activity is created, and getDay() returns
		// null before that.
		day = Calendar.getInstance();
		if (savedInstanceState != null) {
			// The restored value keeps the time of day as well as the date.
			Date saved = new Date(savedInstanceState.getLong("dayCalendar"));
			day.setTime(saved);
		}
		View view = getView();
		TextView back = (TextView) view.findViewById(R.id.day_back_button);
		TextView forward = (TextView) view.findViewById(R.id.day_forward_button);
		back.setOnClickListener(new PreviousDayClickListener(this));
		forward.setOnClickListener(new NextDayClickListener(this));

		// The arrow characters are drawn with FontManager's typeface, so the text and the typeface
		// must be changed together.
		back.setTypeface(FontManager.getInstance(getContext()).getTypeface());
		back.setText(Character.toString('\uf104'));

		forward.setTypeface(FontManager.getInstance(getContext()).getTypeface());
		forward.setText(Character.toString('\uf105'));

		updateDayLabel();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("dayCalendar", day.getTime().getTime());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
}
