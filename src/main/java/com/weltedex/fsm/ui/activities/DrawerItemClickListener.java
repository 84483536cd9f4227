/*
 * Drawer clicks on shift_end_item start ending the shift, and every other view this listener is
 * attached to opens the About dialog.
 */
package com.weltedex.fsm.ui.activities;

import android.view.View;

import com.weltedex.fsm.R;
import com.weltedex.fsm.ui.AboutDialog;

class DrawerItemClickListener implements View.OnClickListener {

	final MainActivity activity;

	DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.shift_end_item)
			activity.shiftEndPresenter.startShiftEnd();
		else
			new AboutDialog(activity).show();
	}
}
