/*
 * Keeps one process-wide set of UpdateListener objects and wires it to local broadcasts with the
 * "com.weltedex.fsm.invalidatedata" action. The first call to init or getInstance builds the
 * instance from the application context. That constructor registers an UpdateReceiver holding this
 * notifier, and on each broadcast the receiver walks the listeners field directly, so listeners
 * added later are reached too.
 */
package com.weltedex.fsm.db;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashSet;

/// Объекты этого класса занимаются оповещением клиентов о поступивших обновлениях данных
/// Обычно одного экземпляра хватает для всего приложения. Для создания первого экземпляра можно использовать
/// вызов DataUpdateNotifier.init(Context). Для получения экземпляра -- DataUpdateNotifier.getInstance(Context)
public class DataUpdateNotifier  {

    /**
     * Built only when null, so the constructor and its receiver registration run once per process.
     */
    private static DataUpdateNotifier instance;

    /**
     * Package-visible so UpdateReceiver can iterate it. Because it is a set, adding the same
     * listener twice still gives one callback per broadcast.
     */
    final HashSet listeners = new HashSet();

    private DataUpdateNotifier(Context context) {
        super();
        UpdateReceiver rcvr = new UpdateReceiver(this);
        // Everything sent under this action reaches the receiver, whichever component sends it,
        // for example TimerWatcher with source "TIMER".
        LocalBroadcastManager.getInstance(context).registerReceiver(rcvr, new IntentFilter("com.weltedex.fsm.invalidatedata"));
    }

    public static DataUpdateNotifier getInstance(Context context) {
        init(context);
        return instance;
    }

    public static void init(Context context) {
        if (instance == null)
            instance = new DataUpdateNotifier(context.getApplicationContext());
    }

    public void addListener(UpdateListener listener) {
        // A null listener fails at once, so the receiver never meets a null entry while iterating.
        if (listener == null)
            throw new NullPointerException("listener cannot be null");
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(UpdateListener listener) {
        if (listener == null)
            throw new NullPointerException("listener cannot be null");
        if (listeners.contains(listener))
            listeners.remove(listener);
    }
}
