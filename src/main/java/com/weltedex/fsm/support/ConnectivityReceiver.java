/*
 * Forwards each connectivity broadcast to a ConnectivityWatcher by emitting the current active
 * NetworkInfo on its networkChanges subject.
 */
package com.weltedex.fsm.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

class ConnectivityReceiver extends BroadcastReceiver {
    final ConnectivityWatcher watcher;

    ConnectivityReceiver(ConnectivityWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when no network is active, so subscribers may
            // receive null.
            watcher.networkChanges.onNext(cm.getActiveNetworkInfo());

        } catch (Throwable e) {
            Log.d("NetworkConnWatcher",
                    "Error occured during onNext() of NetworkConnectionWatcher.getNetworkChangeObservable() observer:");
            e.printStackTrace();
        }
    }
}
