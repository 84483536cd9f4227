package com.weltedex.fsm.db;

import android.os.Handler;
import android.os.Looper;

/**
 * Owns its own Looper. The first check runs at once, then again 180000 ms (3 minutes) after each
 * check finishes.
 */
class WatcherThread extends Thread {

    final TimerWatcher owner;

    WatcherThread(TimerWatcher owner) {
        this.owner = owner;
    }

    private Handler handler;

    // Ставит в очередь отложенный запрос на повторную сверку с сервером.
    // Если handler уже разрушен, запрос не ставится.
    final void scheduleCheck() {
        if (handler != null)
            handler.sendEmptyMessageDelayed(WatcherHandler.CHECK_UPDATES, 180000);
    }

    public Handler getHandler() { return handler; }

    @Override
    public void run() {
        Looper.prepare();

        handler = new WatcherHandler(this);
        handler.sendEmptyMessage(WatcherHandler.CHECK_UPDATES);

        Looper.loop();

        // Once the loop exits, pending checks are discarded and the handler is cleared, so
        // scheduleCheck and getHandler see null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
