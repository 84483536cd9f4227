/*
 * Turns broadcasts sent to DataUpdateNotifier into calls on every UpdateListener in its listeners
 * set. Push messages are checked against the stored user id. Their "Event" string picks the
 * callback, and their "Entities" text becomes trimmed ids. Timer messages already carry a string
 * array and are routed by "Event" alone.
 */
package com.weltedex.fsm.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weltedex.fsm.domain.FsmFacade;

import java.util.Iterator;

/**
 * Dispatches "com.weltedex.fsm.invalidatedata" broadcasts by their "source" extra: PUSH, USER (no
 * action) and TIMER.
 */
class UpdateReceiver extends BroadcastReceiver {

    /**
     * The receiver holds the notifier itself and not a copy of its set, so each broadcast reaches
     * the listeners registered at that moment.
     */
    final DataUpdateNotifier notifier;

    UpdateReceiver(DataUpdateNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Iterator i;
        Bundle extras = intent.getExtras();

        // A source that matches none of the cases below calls no listener.
        switch (extras.getString("source", null)) {
            case "PUSH": {

                // Проверяем, что сообщение относится к нашему пользователю
                final String currentUserId = FsmFacade.getUserId(context);
                // When no user id is stored, the whole push is dropped without calling any
                // listener.
                if (currentUserId != null) {
                    Bundle data = extras.getBundle("data");
                    final String toUserId = data.getString("ToId");
                    // A push meant for another user ends the PUSH case here.
                    if (!currentUserId.equals(toUserId))
                    {
                        Log.d("DataUpdateNotifier",
                                "Push is addressed to another user. Current userId is ''" + currentUserId +
                                        ". PUSH is for user with id ''" + toUserId + ". Ignoring the PUSH.");
                        break;
                    }

                    final String event = data.getString("Event");
                    // An event name that is not in the switch keeps the value -1, matches no case
                    // below, and calls no listener.
                    int eventType = -1;
                    switch (event) {
                        case "AssignTask":
                            eventType = 0;
                            break;
                        case "ScheduleChanged":
                            eventType = 1;
                            break;
                        case "UnassignTask":
                            eventType = 2;
                            break;
                        case "RejectTask":
                            eventType = 3;
                            break;
                        case "GetCoordinates":
                            eventType = 4;
                            break;
                    }

                    // Codes 0 to 3 share one id-parsing path. The callback is then chosen by the
                    // event string, so ScheduleChanged goes to onTasksAssigned like AssignTask.
                    switch (eventType) {
                        case 0: // пришли новые назначенные задачи
                        case 1: // изменение в расписании
                        case 2: // с задач снято назначение
                        case 3: // задачи отклонены
                            // обрезаем пробелы и переводы строк

                            String[] ids = data.getString("Entities").trim().split(",");
                            // For example, " a1, b2 ,c3\n" is trimmed to "a1, b2 ,c3", split into
                            // "a1", " b2 ", "c3", and each piece is then trimmed to "a1", "b2",
                            // "c3".
                            for (int k = 0; k < ids.length; ++k)
                                ids[k] = ids[k].trim();

                            // The same ids array is passed to every listener in turn, so a
                            // listener that changes it affects the listeners called after it.
                            for (i = notifier.listeners.iterator(); i.hasNext(); ) {
                                UpdateListener listener = (UpdateListener) i.next();
                                if (event.equals("UnassignTask"))
                                        listener.onTasksUnassigned(ids);
                                else if (event.equals("RejectTask"))
                                        listener.onTasksRejected(ids);
                                else
                                        listener.onTasksAssigned(ids);
                            }
                            break;
                        case 4: // запрос координат устройства
                            // A coordinates request carries no ids and only calls
                            // onCoordinatesRequested on each listener.
                            for (i = notifier.listeners.iterator(); i.hasNext(); )
                                ((UpdateListener) i.next()).onCoordinatesRequested();
                            break;
                    }
                }

                break;
            }

            case "USER": {
                break;
            }

            // Timer broadcasts carry Entities as a String array, not a comma string. Besides
            // GetCoordinates, only RejectTask is told apart; every other event is assignment.
            case "TIMER": {
                Bundle data = extras.getBundle("data");
                final String event = data.getString("Event");

                if (event.equals("GetCoordinates")) {
                    for (i = notifier.listeners.iterator(); i.hasNext(); )
                        ((UpdateListener) i.next()).onCoordinatesRequested();
                } else {
                    // TimerWatcher sends only AssignTask and RejectTask here, so every
                    // non-RejectTask event goes to onTasksAssigned.
                    String[] ids = data.getStringArray("Entities");
                    for (i = notifier.listeners.iterator(); i.hasNext(); ) {
                        UpdateListener listener = (UpdateListener) i.next();
                        if (event.equals("RejectTask"))
                            listener.onTasksRejected(ids);
                        else
                            listener.onTasksAssigned(ids);
                    }
                }


                break;
            }
        }
    }
}
