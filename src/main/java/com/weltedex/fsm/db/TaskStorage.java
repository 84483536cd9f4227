package com.weltedex.fsm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.TaskStatus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/// Этот класс служит для работы с локальной базой данных на устройстве
public class TaskStorage {

    private final Context context;
    private SQLiteDatabase database;
    private TaskDbHelper dbHelper;

    public TaskStorage(Context context) {
        this.context = context;
    }

    /**
     * Midnight at the start of the given day. Hours, minutes, seconds and milliseconds are reset on
     * a clone, so the argument is left unchanged.
     */
    private Calendar startOfDay(Calendar now) {
        Calendar dayStart = (Calendar)now.clone();
        dayStart.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        return  dayStart;
    }

    /**
     * Midnight that starts the next day. The lenient Calendar rolls day 32 over, e.g. Jan 31
     * becomes Feb 1 00:00:00.
     */
    private Calendar endOfDay(Calendar now) {
        Calendar nextDayStart = (Calendar)now.clone();
        nextDayStart.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1 + now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        nextDayStart.set(Calendar.MILLISECOND, 0);
        return  nextDayStart;
    }

    private String toMillisString(Calendar c) { return Long.toString(c.getTime().getTime()); }

    /// метод для получения курсора задач на день
    public Cursor getTasksForDay(Calendar day) {
        Calendar startOfDay = startOfDay(day);
        Calendar endOfDay = endOfDay(day);

        String startOfDayString = toMillisString(startOfDay);
        String endOfDayString = toMillisString(endOfDay);
        // The day is matched as a half-open range: start inclusive, next midnight exclusive.
        return database.query(TaskDbHelper.TABLE_NAME,null,TaskDbHelper.COLUMN_DATE + ">=? AND " + TaskDbHelper.COLUMN_DATE + "<?",
                new String[]{startOfDayString, endOfDayString},null,null,
                TaskDbHelper.COLUMN_DATE + " ASC" );
    }

    /// Метод для получения задачи по ее идентификатору
    public Task getTaskById(String taskId) {
        Cursor c = database.query(TaskDbHelper.TABLE_NAME,null, TaskDbHelper.COLUMN_ID + "=?",
                new String[]{taskId},null,null,null);

        // Returns null when no row has this id.
        Task task = null;
        if (c.moveToFirst())
            task = Task.fromCursor(c);
        c.close();
        return task;
    }

    /// перед началом использования класса необходимо вызвать open()
    public void open() {
        // Must run before any other method, since every query uses database. Each call creates a
        // new helper.
        dbHelper = new TaskDbHelper(this, context);
        database = dbHelper.getWritableDatabase();
    }

    /// этот метод сохраняет задачу в базу данных
    public void saveTask(Task task) throws ParseException {

        // A status counts as final when its code is at least Completed's code, so this depends on
        // the ordering of TaskStatus codes.
        if (task.getStatus().getCode() >= TaskStatus.Completed.getCode()) {
            // Если задача имеет какой-либо из финальных статусов, недостающие итоговые поля
            // дополняются из сохранённой в БД версии задачи.
            final Task oldT = getTaskById(task.getId());
            // Only null fields are filled from the stored row. Non-null incoming values overwrite
            // what was saved.
            if (oldT != null) {
                if (task.getCallOffReason() == null)
                    task.setCallOffReason(oldT.getCallOffReason());

                if (task.getResult() == null)
                    task.setResult(oldT.getResult());

                if (task.getReportImagePath() == null)
                    task.setReportImagePath(oldT.getReportImagePath());
            }
        }

        ContentValues cv = task.toContentValues();
        // если задача с таким id уже существует в базе - запись будет перезаписана
        database.insertWithOnConflict(TaskDbHelper.TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /// Метод ищет в базе задачу в статусе Working, OnWay или WaitingClient в пределах дня, к которому относится данный момент
    /// Если такая не найдена, ищет первую за этот день задачу в статусе Committed. Если не нашлось, возвращает null
    public Task findActiveTask(Calendar now) {
        Task task = null;
        Calendar startOfDay = startOfDay(now);
        Calendar endOfDay = endOfDay(now);

        String startOfDayString = toMillisString(startOfDay);
        String endOfDayString = toMillisString(endOfDay);

        // Statuses are stored as their text names. Unlike getTasksForDay, the upper bound here is
        // inclusive (<=).
        Cursor c = database.query(TaskDbHelper.TABLE_NAME, null,
                "(" + TaskDbHelper.COLUMN_STATUS + "=? OR " + TaskDbHelper.COLUMN_STATUS + "=? OR " + TaskDbHelper.COLUMN_STATUS + "=?)" +
                        " AND " + TaskDbHelper.COLUMN_DATE + ">=?" +
                        " AND " + TaskDbHelper.COLUMN_DATE + "<=?",
                new String[] {"Working", "OnWay", "WaitingClient",
                        startOfDayString, endOfDayString}, null, null, TaskDbHelper.COLUMN_DATE + " ASC");
        if (c.moveToFirst()) {
            task = Task.fromCursor(c);
        }
        else {
            // Fallback that runs only when no in-progress task exists for the day; the earliest
            // Committed task wins.
            c.close();
            c = database.query(TaskDbHelper.TABLE_NAME, null,
                    TaskDbHelper.COLUMN_STATUS + "=?" +
                    " AND " + TaskDbHelper.COLUMN_DATE + ">=?" +
                    " AND " + TaskDbHelper.COLUMN_DATE + "<=?",
                    new String[] {"Committed", startOfDayString, endOfDayString}, null, null, TaskDbHelper.COLUMN_DATE + " ASC");
            if (c.moveToFirst())
                task = Task.fromCursor(c);
        }
        c.close();

        return task;
    }

    /// после работы с классом необходимо вызвать close()
    public void close() { if (dbHelper != null) dbHelper.close(); }

    /// Метод, возвращающий коллекцию задач, для которых установлен флаг "Отправлять"
    public List<Task> getUnsentTasks() {
        List<Task> tasks = new ArrayList<>();

        // The bare column name is the WHERE clause, so any nonzero sendafter counts as true. Rows
        // are ordered by departure time.
        Cursor c = database.query(TaskDbHelper.TABLE_NAME,null, TaskDbHelper.COLUMN_SENDAFTER,null,null,null,TaskDbHelper.COLUMN_GOTO_CLIENT_DATE+" ASC");
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                tasks.add(Task.fromCursor(c));
                c.moveToNext();
            }
        }

        c.close();
        return tasks;
    }

    /// Удалить все задачи
    public void deleteAll() { database.execSQL("delete from " + TaskDbHelper.TABLE_NAME); }

    /// Получить временную метку последней задачи
    public long getLastTimestamp() {
        // Stays 0 when the table is empty.
        long timestamp = 0;

        // Запрашиваем все задачи, сортируем в обратном хронологическом порядке, курсор становится на первую задачу
        Cursor c = database.query(TaskDbHelper.TABLE_NAME, null, null, null, null, null, TaskDbHelper.COLUMN_TIMESTAMP + " DESC");
        if (c.moveToFirst()) {
            timestamp = c.getLong(c.getColumnIndex(TaskDbHelper.COLUMN_TIMESTAMP));
        }

        c.close();
        return timestamp;
    }
}
