/*
 * Receives debounced network changes and, for each non-null NetworkInfo, opens a TaskStorage,
 * hands it to FsmFacade to upload pending tasks, then closes it; any exception is printed and
 * dropped.
 */
package com.weltedex.fsm;

import android.net.NetworkInfo;

import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.domain.FsmFacade;

import rx.Observer;

class NetworkSyncCallback implements Observer<NetworkInfo> {
    final FSMApplication application;

    NetworkSyncCallback(FSMApplication app) {
        this.application = app;
    }

    public void syncOnConnect(NetworkInfo info) {
        if (info != null) {
            try {
                TaskStorage storage = new TaskStorage(application);
                storage.open();
                FsmFacade.uploadPendingTasks(application, storage);
                storage.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(NetworkInfo networkInfo) {
        syncOnConnect(networkInfo);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Under the rx Observer contract no onNext follows onError, so later network changes no
        // longer trigger uploads.
        throwable.printStackTrace();
    }
}
