/*
 * Gives a card press feedback by doubling its elevation while a finger is down and restoring the
 * resting value on release or cancel.
 */
package com.weltedex.fsm.ui.activities;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;

class CardElevationTouchListener implements View.OnTouchListener {

	final ShiftBeginActivity activity;
	final CardView card;
	final float restingElevation;

	CardElevationTouchListener(ShiftBeginActivity activity, CardView card, float restingElevation) {
		this.activity = activity;
		this.card = card;
		this.restingElevation = restingElevation;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// For example, a resting elevation of 4 becomes 8 while pressed.
				card.setCardElevation(2 * restingElevation);
				break;
			case MotionEvent.ACTION_UP:
			// Cancel restores the elevation too; otherwise a gesture taken over by a parent view
			// would leave the card raised.
			case MotionEvent.ACTION_CANCEL:
				card.setCardElevation(restingElevation);
				break;
		}
		// Not consumed, so the card still gets its click.
		return false;
	}
}
