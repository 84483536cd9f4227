package com.weltedex.fsm.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;

class ServicesCheckHandler extends Handler {

	final ServicesCheckThread thread;

	ServicesCheckHandler(ServicesCheckThread thread, Looper looper) {
		super(looper);
		this.thread = thread;
	}

	@Override
	public void handleMessage(Message msg) {
		// Keep polling every 3 s while the services are updating or an update is pending and not declined
		int code = thread.owner.apiAvailability.isGooglePlayServicesAvailable(thread.owner.activity);
		// Stops on any code other than SERVICE_UPDATING and SERVICE_VERSION_UPDATE_REQUIRED, and
		// also on the latter once the stored value says the user declined the update.
		if (code != ConnectionResult.SERVICE_UPDATING &&
				(code != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
						"UPDATE_CANCELED_BY_USER".equals(thread.owner.preferences.getString("GOOGLE_API_SERVICES_AVAILABILITY", null)))) {
			// Quitting and clearing the queue ends polling, so no delayed check runs after the
			// result is written.
			thread.quit();
			removeCallbacksAndMessages(null);
			thread.owner.preferences.edit().putString("GOOGLE_API_SERVICES_AVAILABILITY",
					code == ConnectionResult.SUCCESS ? "AVAILABLE" : "NOT_AVAILABLE").apply();
			if (code == ConnectionResult.SUCCESS) {
				thread.owner.activity.startGcmRegistration();
			}
		} else {
			sendEmptyMessageDelayed(0, 3000);
		}
	}
}
