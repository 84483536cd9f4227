/*
 * Clears the app's singletons through reflection. The timer and connectivity monitoring of the old
 * instances are stopped first, then each static instance field is set to null so the old objects
 * can no longer be reached through it.
 */
package com.weltedex.fsm;

import android.support.v4.content.LocalBroadcastManager;

import com.weltedex.fsm.db.DataUpdateNotifier;
import com.weltedex.fsm.db.LocationTracker;
import com.weltedex.fsm.db.TimerWatcher;
import com.weltedex.fsm.support.ConnectivityWatcher;

import java.lang.reflect.Field;

/**
 * The app's singletons (and LocalBroadcastManager's) outlive a test in its Robolectric sandbox,
 * bound to that test's application. A test class marked @LazyApplication(LazyLoad.ON) calls
 * drop() before its first getApplication(), so FSMApplication.onCreate binds them anew.
 */
public final class FreshApp {
    public static void drop() throws Exception {
        TimerWatcher timer = (TimerWatcher) take(TimerWatcher.class, "instance");
        // The old instances are stopped before their fields are cleared; otherwise they would keep
        // running against the previous application.
        if (timer != null) timer.stop();
        ConnectivityWatcher watcher = (ConnectivityWatcher) take(ConnectivityWatcher.class, "instance");
        // An IllegalArgumentException from stopMonitoring is swallowed, so drop still goes on to
        // clear the remaining fields.
        try {
            if (watcher != null) watcher.stopMonitoring();
        } catch (IllegalArgumentException notRegisteredHere) {
        }
        take(DataUpdateNotifier.class, "instance");
        take(LocationTracker.class, "instance");
        take(LocalBroadcastManager.class, "mInstance");
    }

    private static Object take(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // The old value is read before the field is cleared and returned, so the caller can shut
        // it down; a missing field throws NoSuchFieldException.
        Object old = f.get(null);
        f.set(null, null);
        return old;
    }
}
