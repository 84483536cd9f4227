/*
 * Runs on WatcherThread's looper and handles its three message codes. Two of them quit the looper.
 * The third calls the owning TimerWatcher's checkUpdates and then queues the next check.
 */
package com.weltedex.fsm.db;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

class WatcherHandler extends Handler {

    final static int REQUEST_STOP = 1;
    final static int REQUEST_STOP_SAFELY = 2;
    final static int CHECK_UPDATES = 3;

    final WatcherThread thread;

    WatcherHandler(WatcherThread thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case REQUEST_STOP_SAFELY:
                // quitSafely exists only from API 18. It lets messages that are already due run
                // first, while quit drops them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    getLooper().quitSafely();
                } else {
                    getLooper().quit();
                }
                break;
            case REQUEST_STOP:
                getLooper().quit();
                break;
            case CHECK_UPDATES:
                thread.owner.checkUpdates();
                // The next check is queued only after this one returns, so the 180000 ms delay
                // counts from the end of each check.
                thread.scheduleCheck();
        }
    }

}
