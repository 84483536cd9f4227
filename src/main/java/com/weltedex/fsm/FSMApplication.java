/*
 * At process start, registers a listener that posts task notifications, starts connectivity
 * monitoring, and subscribes a debounced network stream that triggers pending-task uploads. It
 * also keeps the count of visible activities that TaskNotifier checks before notifying.
 */
package com.weltedex.fsm;

import android.app.Application;
import android.app.NotificationManager;
import android.net.NetworkInfo;

import com.weltedex.fsm.db.DataUpdateNotifier;
import com.weltedex.fsm.support.ConnectivityWatcher;
import com.weltedex.fsm.support.RefCounter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class FSMApplication extends Application {
    /**
     * Package-visible because TaskNotifier reads it directly. SessionHelper goes through
     * getVisibleActivities instead.
     */
    RefCounter visibleActivities = new RefCounter();

    private Subscription subscription;

    private void subscribeNetwork(Observable<NetworkInfo> report) {
        // debounce passes a network value only after 15 seconds with no newer one: changes at 0 s
        // and 10 s deliver just the second, at 25 s, to NetworkSyncCallback on a scheduler thread.
        subscription = report.debounce(15L, TimeUnit.SECONDS).subscribe(new NetworkSyncCallback(this));
    }

    public RefCounter getVisibleActivities() {
        return visibleActivities;
    }

    /**
     * Notification id 1 must match the id TaskNotifier posts with, or activityStarted would leave
     * its notification showing.
     */
    public void cancelNotification() {
        NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before the first getInstance call, and monitoring starts before the change
        // stream is subscribed.
        DataUpdateNotifier.init(this);
        DataUpdateNotifier.getInstance(this).addListener(new TaskNotifier(this));
        ConnectivityWatcher.getInstance(this).startMonitoring();
        subscribeNetwork(ConnectivityWatcher.getInstance(this).getNetworkChanges());
    }
}
