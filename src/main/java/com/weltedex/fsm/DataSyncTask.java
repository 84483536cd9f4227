/*
 * Sends the device location through FsmFacade on AsyncTask's background thread, reaching the
 * Context through the notifier's application; it publishes no progress and returns no result.
 */
package com.weltedex.fsm;

import android.os.AsyncTask;

import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;

import java.io.IOException;

class DataSyncTask extends AsyncTask<Void, Integer, Void> {
    final TaskNotifier notifier;

    DataSyncTask(TaskNotifier notif) {
        this.notifier = notif;
    }

    protected Void sendLocation(Void... unused) {
        try {
            FsmFacade.sendLocation(notifier.application.getApplicationContext());
        } catch (IOException | FsmException e) {
            // IO and FsmException failures are only printed, so the task still ends normally.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendLocation(params);
    }
}
