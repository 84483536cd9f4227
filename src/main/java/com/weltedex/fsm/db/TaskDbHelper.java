/*
 * Defines the single "tasks" table of the local SQLite file "dbfsm", and the column-name constants
 * that TaskStorage uses to build its queries. TaskStorage creates this helper in open(), passing
 * itself, and gets a writable database through it. SQLiteOpenHelper calls onCreate only when that
 * file has no schema yet, so a change to the column list reaches only newly created databases.
 * onUpgrade is empty, so moving to a new version would run no migration on an existing file.
 */
package com.weltedex.fsm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/// Вспомогательный класс для работы с локальной базой данных
/// Объекты этого класса инкапсулируют работу с сохранением данных в базе, и не должны использоваться напрямую
class TaskDbHelper extends SQLiteOpenHelper {

    /**
     * The database file is "dbfsm". The "_id" primary key is the column Android's CursorAdapter
     * expects.
     */
    final static String TABLE_NAME = "tasks";

    // При необходимости внесения изменений в структуру таблицы - добавить соответствующую константу
    // здесь и в метод onCreate
    final static String COLUMN_ID = "_id";
    /**
     * Every query in TaskStorage names columns through these constants, so renaming one changes
     * the SQL on both the schema side and the query side.
     */
    final static String COLUMN_TITLE = "title";
    final static String COLUMN_NUMBER = "tasknumber";
    final static String COLUMN_ADDR = "address";
    final static String COLUMN_DESC = "descr";
    /**
     * Stored as an integer. TaskStorage compares it with millisecond strings for day ranges, so a
     * task at 09:30 on a day falls between that day's midnight and the next midnight in
     * milliseconds.
     */
    final static String COLUMN_DATE = "taskdate";
    /**
     * SQLite gives a "boolean" column numeric affinity, so the flag is kept as a number rather
     * than a real boolean type.
     */
    final static String COLUMN_FLEXTIME = "flextime";
    final static String COLUMN_COMMENT = "comment";
    final static String COLUMN_CONTACT_FIO = "contactfio";
    final static String COLUMN_CONTACT_NUMBER = "contactnumber";
    final static String COLUMN_CLIENT_NAME = "clientname";
    final static String COLUMN_STATUS = "taskstatus";
    final static String COLUMN_DURATION = "taskduration";
    /**
     * getLastTimestamp sorts on this column in descending order and reads the first row, giving
     * the largest stored value, or 0 for an empty table.
     */
    final static String COLUMN_TIMESTAMP = "tasktimestamp";
    final static String COLUMN_CALL_OFF_REASON = "calloffreason";
    final static String COLUMN_RESULT = "taskresult";
    final static String COLUMN_REPORT_IMG_PATH = "reportimgpath";
    /**
     * getUnsentTasks passes this column name alone as the WHERE clause, so rows where it holds a
     * nonzero number are selected.
     */
    final static String COLUMN_SENDAFTER = "sendafter";

    /**
     * The five event-time columns that follow are integers, in the same numeric form as the task
     * date.
     */
    final static String COLUMN_GOTO_CLIENT_DATE = "gotoclientdate"; // время выезда к клиенту
    final static String COLUMN_WAIT_CLIENT_DATE = "waitclientdate"; // время начала ожидания клиента
    final static String COLUMN_BEGIN_TASK_DATE = "begintaskdate"; // время начала работы
    final static String COLUMN_FINISH_TASK_DATE = "finishtaskdate"; // время завершения работы
    final static String COLUMN_CALL_OFF_TASK_DATE = "calloftaskdate"; // время отмены

    /**
     * The TaskStorage passed in from its open() call.
     */
    final TaskStorage storage;

    public TaskDbHelper(TaskStorage storage, Context context) {
        // A null cursor factory means the default cursor. Version 1 is the value SQLiteOpenHelper
        // compares with the file's stored version to decide between onCreate and onUpgrade.
        super(context, "dbfsm", null, 1);
        this.storage = storage;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id column is a text primary key. Because of this, TaskStorage.saveTask's insert
        // with CONFLICT_REPLACE swaps out an existing row that has the same task id instead of
        // adding a second one.
        db.execSQL("create table " + TABLE_NAME + "(" +   COLUMN_ID +           " text primary key, " +
                                                            COLUMN_TITLE +  " text, " +
                                                            COLUMN_NUMBER + " text, " +
                                                            COLUMN_ADDR +   " text, " +
                                                            COLUMN_DESC +   " text, " +
                                                            COLUMN_DATE +   " integer," +
                                                            COLUMN_FLEXTIME + " boolean,"+
                                                            COLUMN_COMMENT + " text," +
                                                            COLUMN_CONTACT_FIO + " text, " +
                                                            COLUMN_CONTACT_NUMBER + " text," +
                                                            COLUMN_CLIENT_NAME + " text," +
                                                            COLUMN_STATUS + " text," +
                                                            COLUMN_DURATION + " integer," +
                                                            COLUMN_TIMESTAMP + " integer," +
                                                            COLUMN_CALL_OFF_REASON + " text," +
                                                            COLUMN_RESULT + " text," +
                                                            COLUMN_REPORT_IMG_PATH + " text," +
                                                            COLUMN_SENDAFTER + " boolean," +
                                                            COLUMN_GOTO_CLIENT_DATE + " integer," +
                                                            COLUMN_WAIT_CLIENT_DATE + " integer," +
                                                            COLUMN_BEGIN_TASK_DATE + " integer," +
                                                            COLUMN_FINISH_TASK_DATE + " integer," +
                                                            COLUMN_CALL_OFF_TASK_DATE + " integer" +
                                                           ");");
    }

    /**
     * Called only when an existing file's version is below the one given to the constructor. While
     * that stays 1 it is not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
