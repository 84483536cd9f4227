/*
 * Gives the app's screens and services static entry points that join the server client, the local
 * task database and the "auth_pref" SharedPreferences. login stores the server's token there. Most
 * methods read it back through getToken and pass it to the shared FsmApi instance, and logout
 * clears it along with the stored tasks. syncTasks is the main round trip: it first uploads tasks
 * with locally recorded progress, then downloads either the changes since the stored timestamp or,
 * when that is 0, all active and closed tasks, and saves them into TaskStorage. Worker status is
 * cached in the same preferences after shift calls.
 */
package com.weltedex.fsm.domain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;

import com.weltedex.fsm.db.LocationTracker;
import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.googleservices.gcm.GcmPrefs;
import com.weltedex.fsm.googleservices.gcm.GcmRegistrationIntentService;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

public class FsmFacade {
    /**
     * One client shared by every method. Because it is package-private and not final, code in this
     * package can swap in another FsmApi.
     */
    static FsmApi api = new FsmApiClient();

    public static void checkAppVersion() throws FsmException, IOException {
        api.checkAppVersion();
    }

    /**
     * The storage opened here serves the upload step and the timestamp read, while saveTasks opens
     * its own TaskStorage for writing. The finally block closes this one even when a server call
     * throws.
     */
    public static void syncTasks(Context context) throws FsmException, IOException, ParseException {
        TaskStorage storage = new TaskStorage(context);
        storage.open();
        TaskList changedTasks;
        try {
            // Uploads run first and swallow their own errors, so a failed upload never stops the
            // download that follows.
            uploadPendingTasks(context, storage);
            String token = getToken(context);
            long timestamp = storage.getLastTimestamp();
            // A stored timestamp of 0 is treated as never synced, so both full lists are fetched
            // instead of the changes.
            if (timestamp != 0) {
                changedTasks = api.getChangedTasks(token, timestamp);
                if (changedTasks != null && changedTasks.tasks != null) {
                    saveTasks(context, changedTasks.tasks);
                }
            } else {
                // A null here means the server returned an empty array.
                List tasks = api.getActiveTasks(token);
                if (tasks != null) {
                    saveTasks(context, tasks);
                }

                List history = api.getClosedTasks(token);
                if (history != null) {
                    saveTasks(context, history);
                }
            }
            // Runs only after every download was saved. Any failure above skips it and propagates.
            receiveUpdates(context);
        } finally {
            storage.close();
        }
    }

    public static void uploadPendingTasks(Context context, TaskStorage storage) {
        // Each pending task is sent on its own. An IOException, FsmException or ParseException on
        // one task is printed, the loop moves to the next, and that task is left as stored.
        List pendingTasks = storage.getUnsentTasks();
        if (pendingTasks == null || pendingTasks.size() == 0) return;
        for (Object pt : pendingTasks) {
            Task pendingTask = (Task) pt;
            try {
                File file = null;
                // If the stored photo path points to a file that no longer exists, the progress is
                // sent without a photo.
                if (pendingTask.getReportImagePath() != null) {
                    File tmp = new File(pendingTask.getReportImagePath());
                    if (tmp.exists()) {
                        file = tmp;
                    }
                }
                final String token = FsmFacade.getToken(context);
                api.updateTask(
                        token,
                        pendingTask.getId(),
                        pendingTask.getTimes(),
                        pendingTask.getCallOffReason(),
                        pendingTask.getResult(),
                        file);

                // The recorded dates are cleared only after the server accepted the upload, and
                // the task is saved back with them cleared.
                pendingTask.setTimes(null);
                storage.saveTask(pendingTask);
            } catch (IOException e) {
                e.printStackTrace();
                // cannot send task now, do nothing;
                // try to send it later
            } catch (FsmException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The location is sent only when there were pending tasks, since the early return above
        // skips it. Its errors are ignored.
        try {
            FsmFacade.sendLocation(context);
        } catch (IOException e) {
            e.printStackTrace();
            // ignored
        } catch (FsmException e) {
            e.printStackTrace();
            // ignored
        }
    }

    public static void commitTask(final Context context, final Task task)
            throws FsmException, IOException {
        final String token = FsmFacade.getToken(context);
        api.commitTask(token, task.getId());
    }

    public static void calloffTask(final Context context, final Task task, final String reason)
            throws FsmException, IOException {
        final String token = FsmFacade.getToken(context);
        api.calloffTask(token, task.getId(), reason);
    }

    public static void finishTask(final Context context, final Task task, final String comment, File photo)
            throws FsmException, IOException {
        // A photo is used only when the object is given and the file exists on disk. Otherwise the
        // JSON call runs, even if a File object was passed.
        if (photo != null && photo.exists()) {
            final String token = FsmFacade.getToken(context);
            api.finishTaskWithPhoto(token, task.getId(), comment, photo);
        } else {
            // without a photo the result goes as a plain JSON request
            final String token = FsmFacade.getToken(context);
            api.finishTask(token, task.getId(), comment);
        }
    }

    /**
     * commit writes synchronously and returns false on failure, which becomes FsmException. The
     * status is stored under its enum name so that getWorkerStatus can read it back with valueOf.
     */
    public static void saveWorkerStatus(Context context, WorkerStatus status) throws FsmException {
        SharedPreferences sp = context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("workerStatus", status.toString());
        if (!ed.commit()) {
            throw new FsmException("Bad shared preferences");
        }
    }

    public static void sendGcmToken(Context context, String gcmToken) throws FsmException {
        // Fails before any network call when no token is stored.
        if (!isAuthorized(context)) {
            throw new FsmException("Cannot send GCM token to server. User is not authorized.");
        }
        String authToken = getToken(context);
        api.sendGcmToken(authToken, gcmToken);
    }

    public static void login(Context context, final String login, final String password)
            throws FsmException, IOException {
        SharedPreferences sp = context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);

        // The server call comes first, so a failed login leaves the stored credentials unchanged.
        LoginResult res = api.login(login, password);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("token", res.token);
        ed.putString("userId", res.userId);
        ed.putString("role", res.role);
        ed.putString("me", res.fio);
        if (!ed.commit()) {
            throw new FsmException("Bad shared preferences");
        }

        // start service to register to GCM
        Intent intent = new Intent(context, GcmRegistrationIntentService.class);
        // The registration service starts only after the credentials were committed, because a
        // failed commit throws before this point.
        context.startService(intent);
    }

    private static void saveTasks(Context context, List tasks) throws ParseException {
        if (tasks == null) return;
        TaskStorage storage = new TaskStorage(context);
        storage.open();
        try {
            for (Object task : tasks) {
                storage.saveTask((Task) task);
            }
        } finally {
            storage.close();
        }
    }

    /**
     * Unlike syncTasks, a timestamp of 0 is passed to the server unchanged. The caller owns
     * storage and must have opened it.
     */
    public static TaskList getChangedTasks(Context context, TaskStorage storage) throws FsmException, IOException {
        long timestamp = storage.getLastTimestamp();
        String token = getToken(context);
        return api.getChangedTasks(token, timestamp);
    }

    public static void receiveUpdates(final Context context) throws FsmException, IOException {
        final String token = FsmFacade.getToken(context);
        api.receiveUpdates(token);
    }

    /**
     * Marks the task Rejected in local storage only, with no server call. An unknown id does
     * nothing.
     */
    public static void rejectTask(final Context context, final String id) {
        final TaskStorage storage = new TaskStorage(context);
        storage.open();
        Task t = storage.getTaskById(id);
        if (t != null) {
            t.setStatus(TaskStatus.Rejected);
            try {
                storage.saveTask(t);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        storage.close();
    }


    public static List getTaskHistory(final Context context, final String taskId) throws FsmException, IOException {
        final String token = FsmFacade.getToken(context);
        return api.getTaskHistory(token, taskId);
    }


    public static void startWorkshift(final Context context) throws FsmException, IOException {
        final String token = FsmFacade.getToken(context);
        api.startWorkshift(token);
        // The cached status changes only after the server accepted the call. If the call throws,
        // the cached status stays as it was.
        saveWorkerStatus(context, WorkerStatus.AtWork);
    }

    public static void endWorkshift(final Context context) throws FsmException, IOException {
        final String token = FsmFacade.getToken(context);
        api.endWorkshift(token);
        saveWorkerStatus(context, WorkerStatus.AtHome);
    }

    public static void beginTask(final Context context, final Task task)
            throws FsmException, IOException {
        final String token = FsmFacade.getToken(context);
        api.beginTask(token, task.getId());
    }

    public static void gotoTask(final Context context, final Task task)
            throws FsmException, IOException {
        final String token = FsmFacade.getToken(context);
        api.gotoTask(token, task.getId());
    }

    public static void waitTask(final Context context, final Task task)
            throws FsmException, IOException {
        final String token = FsmFacade.getToken(context);
        api.waitTask(token, task.getId());
    }

    public static String getUserFio(Context context) {
        return context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE)
                .getString("me", "");
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE)
                .getString("userId", null);
    }

    public static void logout(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // capture the token before erasing it,
        // to hand it to the background task
        final String token = sp.getString("token", null);
        // The token is set to the empty string rather than removed, which is exactly the value
        // isAuthorized treats as logged out.
        ed.putString("token", "");
        ed.putString("userId", null);
        ed.remove("role");
        ed.putString("me", "");
        ed.putBoolean("shift", false);
        ed.commit();

        // delete tasks on logout
        TaskStorage storage = new TaskStorage(context);
        storage.open();
        storage.deleteAll();
        storage.close();
        // and GCM token thing
        GcmPrefs.getPreferences(context).edit().putString("TOKEN_SENT_TO_SERVER", null).apply();

        (new TokenUploadTask()).execute(token);
    }

    public static boolean isAuthorized(Context context) {
        final String token = getToken(context);
        // getToken defaults to the empty string, so the value here is not null. The result is
        // false when the user has never logged in or has logged out.
        return !token.equals("");
    }

    public static WorkerStatus getWorkerStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
        // Defaults to AtHome when no status was ever saved. A stored name that is not a constant
        // makes valueOf throw IllegalArgumentException.
        return WorkerStatus.valueOf(sp.getString("workerStatus", "AtHome"));
    }

    public static void fetchWorkerStatus(Context context) throws FsmException, IOException {
        saveWorkerStatus(context, api.getWorkerStatus(getToken(context)));
    }

    public static void sendLocation(Context context) throws FsmException, IOException {
        // When the tracker has no location, nothing is sent and no error is raised.
        Location location = LocationTracker.getInstance(context).getLocation();
        if (location != null) {
            String token = getToken(context);
            api.updateLocation(token, location.getLatitude(), location.getLongitude());
        }
    }

    public static boolean shouldUpdateLocation(Context context) throws FsmException, IOException {
        return api.shouldUpdateLocation(getToken(context));
    }

    /**
     * Returns the empty string when no token is stored. The methods above still pass that value on
     * to their server calls.
     */
    private static String getToken(Context context) {
        return context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE)
                .getString("token", "");
    }
}
