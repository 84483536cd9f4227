/*
 * Process-wide watcher that turns system connectivity broadcasts into an RxJava stream.
 * startMonitoring registers a ConnectivityReceiver on a dedicated handler thread, and the receiver
 * pushes each active NetworkInfo into networkChanges. stopMonitoring quits the thread and
 * unregisters the receiver. The thread field doubles as the started flag, so a repeated start or
 * stop call does nothing.
 */
package com.weltedex.fsm.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A simple mechanism to monitor if the system network status has changed.
 */
public class ConnectivityWatcher {

    /**
     * A PublishSubject passes on only values emitted after subscription, so a new subscriber gets
     * no current state.
     */
    PublishSubject<NetworkInfo> networkChanges = PublishSubject.create();

    private BroadcastReceiver receiver = new ConnectivityReceiver(this);

    private Context context;

    private HandlerThread thread;

    private static ConnectivityWatcher instance;

    private ConnectivityWatcher(Context context) {
        if (context == null) throw new NullPointerException("context cannot be null");

        this.context = context;
    }

    public static ConnectivityWatcher getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold an Activity.
            instance = new ConnectivityWatcher(context.getApplicationContext());
        }

        return instance;
    }

    public void startMonitoring() {
        if (thread == null) {
            thread = new HandlerThread("ConnectivityChangeThread");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            // Passing the handler makes onReceive run on the background thread instead of the main
            // thread.
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, handler);
        }
    }

    public void stopMonitoring() {
        if (thread != null) {
            thread.quit();
            thread = null;
            context.unregisterReceiver(receiver);
        }
    }

    public Observable<NetworkInfo> getNetworkChanges() {
        return networkChanges;
    }

    @Override
    protected void finalize() throws Throwable {
        stopMonitoring();
        super.finalize();
    }
}
