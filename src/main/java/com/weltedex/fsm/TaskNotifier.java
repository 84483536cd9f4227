/*
 * Reacts to task-database updates. When tasks are assigned while no activity is visible, it posts
 * a notification with sound that opens LoginActivity, and when coordinates are requested it starts
 * a DataSyncTask. Unassignment and rejection are ignored.
 */
package com.weltedex.fsm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.weltedex.fsm.db.UpdateListener;
import com.weltedex.fsm.ui.activities.LoginActivity;

class TaskNotifier implements UpdateListener {
    final FSMApplication application;

    TaskNotifier(FSMApplication app) {
        this.application = app;
    }

    @Override
    public void onTasksAssigned(String[] ids) {
        // Only whether ids is non-empty matters; the notification text does not vary with the ids
        // or their count.
        if (!application.visibleActivities.isActive() && ids != null && ids.length > 0) {
            Intent notificationIntent = new Intent(application, LoginActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
            // notifications, replacing its intent data each time.
            PendingIntent intent = PendingIntent.getActivity(application, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(application)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Снаряд")
                    .setContentText("Вам были назначены задачи. Нажмите, чтобы увидеть их.")
                    .setAutoCancel(true)
                    .setContentIntent(intent)
                    .setTicker("Вам были назначены задачи.")
                    .setSound(notificationSound);
            NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with id 1 replaces any earlier notification of this kind, so several
            // assignments show a single entry.
            nm.notify(1, builder.build());
        }
    }

    @Override
    public void onTasksUnassigned(String[] ids) {
    }

    @Override
    public void onTasksRejected(String[] ids) {
    }

    @Override
    public void onCoordinatesRequested() {
        // An AsyncTask instance can run only once, so each request builds a new one.
        DataSyncTask t = new DataSyncTask(this);
        t.execute();
    }
}
