package com.weltedex.fsm.domain;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Server operations. All of them may throw FsmException, and all but setStatus and clearUser may
 * also throw IOException, so callers must handle both.
 */
public interface FsmApi {

    LoginResult fetchTaskDetails(String taskId, String data) throws FsmException, IOException;

    TaskList fetchTasks(String fsmLogin, long lastUpdateNum) throws FsmException, IOException;

    List getTasks(String tasks) throws FsmException, IOException;
    List getTasksByDate(String tasksByDate, String date) throws FsmException, IOException;
    void assignTask(String tasks, String assign) throws FsmException, IOException;
    void unassignTask(String tasks) throws FsmException, IOException;
    void deleteTask(String task) throws FsmException, IOException;
    void renameTask(String task, String title) throws FsmException, IOException;

    void markDone(String tasks) throws FsmException, IOException;
    boolean isLoggedIn(String login) throws FsmException, IOException;
    List getHistory(String tasks) throws FsmException, IOException;

    void updateTaskStatus(String task, String status) throws FsmException, IOException;

    void setTaskComment(String task, String comment) throws FsmException, IOException;

    void setTaskField(String task, String name, String value) throws FsmException, IOException;
    /**
     * Declares only FsmException, unlike its neighbours.
     */
    void setStatus(String worker, String statusId) throws FsmException;

    WorkerStatus getWorkerStatus(String status) throws FsmException, IOException;

    void uploadAttachment(String taskId, String name, String mimeType, File attachmentFile) throws FsmException, IOException;

    void addComment(String taskId, String comment, String phoneNumber) throws FsmException, IOException;

    void updateTask(String taskId, String status, TaskDates taskDates, String contacts,
                    String comments, File signatureFile) throws FsmException, IOException;

    void updateLocation(String tracks, double latitude, double longitude) throws FsmException, IOException;
    void sync() throws FsmException, IOException;
    void clearUser(String token) throws FsmException;
}
