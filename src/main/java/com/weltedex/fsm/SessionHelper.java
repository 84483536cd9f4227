package com.weltedex.fsm;

import android.content.Context;

public class SessionHelper {
    /**
     * Only the application object itself passes this check. An Activity or other Context makes
     * both methods do nothing.
     */
    public static void logout(Context ctx) {
        if (ctx instanceof FSMApplication) {
            ((FSMApplication) ctx).getAppComponent().increment();
            ((FSMApplication) ctx).cancelNotification();
        }
    }

    public static void resetSession(Context ctx) {
        if (ctx instanceof FSMApplication)
            ((FSMApplication) ctx).getAppComponent().decrement();
    }
}
