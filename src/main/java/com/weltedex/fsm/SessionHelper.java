/*
 * Counts visible activities in FSMApplication's counter and clears the task notification on start;
 * both calls do nothing unless the Context passed is the FSMApplication itself, not an Activity.
 */
package com.weltedex.fsm;

import android.content.Context;

public class SessionHelper {
    public static void activityStarted(Context ctx) {
        if (ctx instanceof FSMApplication) {
            ((FSMApplication) ctx).getVisibleActivities().increment();
            ((FSMApplication) ctx).cancelNotification();
        }
    }

    public static void activityStopped(Context ctx) {
        if (ctx instanceof FSMApplication)
            ((FSMApplication) ctx).getVisibleActivities().decrement();
    }
}
