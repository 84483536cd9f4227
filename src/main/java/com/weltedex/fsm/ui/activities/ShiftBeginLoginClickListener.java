/*
 * Returns to login: it logs out through FsmFacade, starts LoginActivity and finishes the
 * shift-begin activity so it is removed from the back stack.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Intent;
import android.view.View;

import com.weltedex.fsm.domain.FsmFacade;

class ShiftBeginLoginClickListener implements View.OnClickListener {

	final ShiftBeginActivity activity;

	ShiftBeginLoginClickListener(ShiftBeginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent login = new Intent(activity, LoginActivity.class);
		FsmFacade.logout(activity);
		activity.startActivity(login);
		activity.finish();
	}
}
