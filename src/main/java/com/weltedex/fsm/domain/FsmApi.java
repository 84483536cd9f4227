/*
 * Declares the server operations the app relies on: signing in with a username and password,
 * reading active, closed and changed tasks and a task's history, moving a task through its steps,
 * managing the work shift, and sending location, push-token and version checks. Every method
 * except login and checkAppVersion takes a token string as its first argument. TokenUploadTask
 * calls logout on a background thread and passes its first parameter as that token.
 */
package com.weltedex.fsm.domain;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Server operations. All of them may throw FsmException, and all but sendGcmToken and logout may
 * also throw IOException, so callers must handle both.
 */
public interface FsmApi {

    LoginResult login(String username, String password) throws FsmException, IOException;

    /**
     * Reads changes since the given long timestamp and returns them wrapped in a TaskList.
     */
    TaskList getChangedTasks(String token, long timestamp) throws FsmException, IOException;

    /**
     * These List results are raw types, so callers must cast the elements they read.
     */
    List getActiveTasks(String token) throws FsmException, IOException;
    List getTaskHistory(String token, String taskId) throws FsmException, IOException;
    void gotoTask(String token, String taskId) throws FsmException, IOException;
    void receiveUpdates(String token) throws FsmException, IOException;
    void endWorkshift(String token) throws FsmException, IOException;
    void beginTask(String token, String taskId) throws FsmException, IOException;

    void startWorkshift(String token) throws FsmException, IOException;
    /**
     * Returns a yes/no answer from the server; updateLocation below sends the coordinates as two
     * doubles.
     */
    boolean shouldUpdateLocation(String token) throws FsmException, IOException;
    List getClosedTasks(String token) throws FsmException, IOException;

    void commitTask(String token, String taskId) throws FsmException, IOException;

    void waitTask(String token, String taskId) throws FsmException, IOException;

    void calloffTask(String token, String taskId, String reason) throws FsmException, IOException;
    void sendGcmToken(String token, String gcmToken) throws FsmException;

    WorkerStatus getWorkerStatus(String token) throws FsmException, IOException;

    void finishTaskWithPhoto(String token, String taskId, String comment, File photo) throws FsmException, IOException;

    void finishTask(String token, String taskId, String comment) throws FsmException, IOException;

    void updateTask(String token, String taskId, TaskDates dates,
                    String reason, String result, File photo) throws FsmException, IOException;

    void updateLocation(String token, double latitude, double longitude) throws FsmException, IOException;
    void checkAppVersion() throws FsmException, IOException;
    void logout(String token) throws FsmException;
}
