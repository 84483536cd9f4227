/*
 * Polls the server on a background looper thread and passes what it finds to local broadcasts that
 * UpdateReceiver handles. start replaces any running WatcherThread. That thread's WatcherHandler
 * runs checkUpdates at once and then about every 180000 ms through scheduleCheck. stop puts a quit
 * request at the front of the thread's queue. Each check may broadcast a GetCoordinates event,
 * then fetches changed tasks through FsmFacade using a newly opened TaskStorage. It then
 * broadcasts the ids of Assigned and of Rejected tasks as two separate events with source "TIMER".
 */
package com.weltedex.fsm.db;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.TaskList;
import com.weltedex.fsm.domain.TaskStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TimerWatcher {

    private final Context context;
    private WatcherThread watcherThread;
    /**
     * One shared instance built from the application context, so both start and stop act on the
     * same watcherThread field.
     */
    private static TimerWatcher instance;

    private TimerWatcher(Context context) {
        this.context = context;
    }

    public static TimerWatcher getInstance(Context context) {
        if (instance == null)
            instance = new TimerWatcher(context.getApplicationContext());
        return instance;
    }

    /**
     * The bundle is sent under "data" with source "TIMER", which is the branch UpdateReceiver uses
     * to expect ids as a string array.
     */
    private void broadcastUpdate(Bundle data) {
        Intent intent = new Intent("com.weltedex.fsm.invalidatedata");
        intent.putExtra("data", data);
        intent.putExtra("source", "TIMER");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Ids come out in the list's iteration order, and the array has the list's size, for example 2
     * tasks give an array of 2 ids.
     */
    private String[] getTaskIds(List<Task> taskList) {
        String[] ids = new String[taskList.size()];
        int i = 0;
        for (Task task : taskList)
            ids[i++] = task.getId();
        return ids;
    }

    public void start() {

        // getHandler is null before run() creates it and after the loop ends, and in either case
        // no stop is sent. Sending to the front of the queue lets the stop run ahead of a pending
        // CHECK_UPDATES.
        if (watcherThread != null && watcherThread.isAlive()) {
            final Handler h = watcherThread.getHandler();
            if (h != null)
                h.sendMessageAtFrontOfQueue(h.obtainMessage(WatcherHandler.REQUEST_STOP));
        }

        // The new thread starts without waiting for the old one to quit, so a check on the old
        // thread can still be running.
        watcherThread = new WatcherThread(this);
        watcherThread.start();
    }

    /**
     * With safely=true, messages already due still run before the thread quits. Below API 18
     * WatcherHandler quits at once instead.
     */
    public void stop(boolean safely) {
        if (watcherThread != null && watcherThread.isAlive()) {
            final Handler h = watcherThread.getHandler();
            if (h != null)
                h.sendMessageAtFrontOfQueue(h.obtainMessage(safely ? WatcherHandler.REQUEST_STOP_SAFELY : WatcherHandler.REQUEST_STOP));
        }
        // Cleared even when no message could be sent, so a later start will not try to stop this
        // thread again.
        watcherThread = null;
    }

    public void stop() { stop(false); }

    /**
     * Runs on the watcher thread, called by WatcherHandler for each CHECK_UPDATES message.
     */
    protected void checkUpdates() {
        Log.i("FSM_TimerWatcher", "Проверка обновлений на сервере");
        try {
            boolean shouldUpdate = FsmFacade.shouldUpdateLocation(context);
            if (shouldUpdate) {
                Bundle data = new Bundle();
                data.putString("Event", "GetCoordinates");
                broadcastUpdate(data);
            }

            // A fresh storage is opened for each check and closed on every path below, including
            // the fetch failure.
            TaskStorage taskStorage = new TaskStorage(context);
            taskStorage.open();

            TaskList taskList;
            try {
                taskList = FsmFacade.getChangedTasks(context, taskStorage);
            } catch (IOException | FsmException e) {
                // The storage is closed before the rethrow, and the outer catch then only prints
                // the stack trace, so the check ends without broadcasting tasks.
                taskStorage.close();
                throw e;
            }
            if (taskList != null && taskList.tasks != null) {

                List<Task> assignedTasks = new ArrayList<>();
                List<Task> rejectedTasks = new ArrayList<>();

                for (Task task : taskList.tasks) {

                    // Only the Assigned and Rejected statuses are collected, and changed tasks in
                    // any other status produce no broadcast here.
                    if (task.getStatus() == TaskStatus.Assigned) {
                        assignedTasks.add(task);
                    } else if (task.getStatus() == TaskStatus.Rejected) {
                        rejectedTasks.add(task);
                    }
                }

                // For example, three changed tasks, two Assigned and one Rejected, give one
                // AssignTask broadcast with two ids and then one RejectTask broadcast with one id.
                if (assignedTasks.size() != 0) {
                    Bundle data = new Bundle();
                    data.putStringArray("Entities", getTaskIds(assignedTasks));
                    data.putString("Event", "AssignTask");
                    broadcastUpdate(data);
                }

                if (rejectedTasks.size() != 0) {
                    Bundle data = new Bundle();
                    data.putStringArray("Entities", getTaskIds(rejectedTasks));
                    data.putString("Event", "RejectTask");
                    broadcastUpdate(data);
                }

                taskStorage.close();
            } else {
                taskStorage.close();
            }

        } catch (IOException e) {
            // Failures are only logged here, and WatcherHandler still schedules the next check
            // after this returns.
            e.printStackTrace();
        } catch (FsmException e) {
            e.printStackTrace();
        }
    }
}
