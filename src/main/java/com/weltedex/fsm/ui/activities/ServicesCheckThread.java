/*
 * Looper thread for the services check: once its looper is ready it creates a ServicesCheckHandler
 * on that looper and sends the first message, so every check runs on this thread.
 */
package com.weltedex.fsm.ui.activities;

import android.os.Handler;
import android.os.HandlerThread;

class ServicesCheckThread extends HandlerThread {

	final GoogleServicesDismissListener owner;
	private Handler handler;

	ServicesCheckThread(GoogleServicesDismissListener owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	protected void onLooperPrepared() {
		handler = new ServicesCheckHandler(this, getLooper());
		handler.sendEmptyMessage(0);
	}
}
