package com.weltedex.fsm.db;

/**
 * The same id array is passed to every listener, so a listener must not modify it.
 */
public interface UpdateListener {

    void onTasksAssigned(String[] taskIds); // новые назначенные задачи
    void onTasksUnassigned(String[] taskIds); // ранее назначенные задачи, с которых назначение сняли
    void onTasksRejected(String[] taskIds); // задачи, перешедшие в статус "Отклонено"
    void onCoordinatesRequested();
}
