/*
 * Holds one task record and converts it between four forms: a server JSON object (fromJson), a
 * database row read from a Cursor (fromCursor), ContentValues for writing that row
 * (toContentValues), and an Android Parcel (the Parcel constructor paired with writeToParcel). The
 * Cursor and ContentValues paths use the same column names, and the two Parcel paths must read and
 * write fields in the same order. Optional text and dates travel as SQL NULL. The nested TaskDates
 * is stored only when present, which the sendafter column records. Plan dates arrive as UTC
 * strings and are kept as epoch milliseconds.
 */
package com.weltedex.fsm.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Task implements Parcelable {
    private String id;
    private String title;
    private String number;
    private String address;
    private String description;
    /**
     * Epoch milliseconds; getEndDate adds the duration to it.
     */
    private long planDate;
    private String comment;
    private String contactFio;
    private String contactPhone;
    private String clientName;
    /**
     * Minutes, since getEndDate multiplies it by 60 * 1000 to get milliseconds.
     */
    private int duration;
    private long timestamp;
    private TaskStatus status;
    private String callOffReason;
    private String result;
    private String reportImagePath;
    /**
     * Stays null unless a row has sendafter set or a parcel carries dates; toContentValues uses
     * whether it is null to decide the sendafter value.
     */
    private TaskDates times;

    /**
     * Takes no arguments so the static factories can create an empty task and fill it through
     * setters.
     */
    protected Task() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not declaration order
     * (number comes after comment); changing one side without the other shifts every later value.
     * Status arrives as an integer code and is mapped back with TaskStatus.fromCode.
     */
    protected Task(Parcel source) {
        setId(source.readString());
        setTitle(source.readString());
        setAddress(source.readString());
        setDescription(source.readString());
        setPlanDate(source.readLong());
        setComment(source.readString());
        setNumber(source.readString());
        setContactFio(source.readString());
        setContactPhone(source.readString());
        setClientName(source.readString());
        setStatus(TaskStatus.fromCode(source.readInt()));
        setDuration(source.readInt());
        setTimestamp(source.readLong());
        setCallOffReason(source.readString());
        setResult(source.readString());
        setReportImagePath(source.readString());
        setTimes(TaskDates.readDates(source));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public long getPlanDate() {
        return planDate;
    }

    public long getEndDate() {
        // Adds the duration in milliseconds: a plan of 1,000,000 ms with duration 30 gives
        // 1,000,000 + 30 * 60 * 1000 = 2,800,000.
        return getPlanDate() + getDuration() * 60 * 1000;
    }

    public String getComment() {
        return comment;
    }

    public String getNumber() {
        return number;
    }

    public String getContactFio() {
        return contactFio;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getClientName() {
        return clientName;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public int getDuration() {
        return duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCallOffReason() {
        return callOffReason;
    }

    public String getResult() {
        return result;
    }

    public String getReportImagePath() {
        return reportImagePath;
    }

    public TaskDates getTimes() {
        return times;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    /**
     * Goes through parseDate, so the string is read as UTC and a ParseException escapes when
     * neither accepted pattern matches.
     */
    public void setPlanDateFromString(String dateStr) throws ParseException {
        this.planDate = parseDate(dateStr).getTime();
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setContactFio(String contactFio) {
        this.contactFio = contactFio;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    /**
     * Looks the status up by name with TaskStatus.valueOf; fromCursor passes the text that
     * toContentValues stored with toString.
     */
    public void setStatus(String statusStr) {
        this.status = TaskStatus.valueOf(statusStr);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCallOffReason(String callOffReason) {
        this.callOffReason = callOffReason;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setReportImagePath(String reportImagePath) {
        this.reportImagePath = reportImagePath;
    }

    public void setTimes(TaskDates times) {
        this.times = times;
    }

    /**
     * Returns null for an SQL NULL column, otherwise the column's text.
     */
    public static String getNullableString(Cursor source, String column) {
        int index = source.getColumnIndex(column);
        String result = null;
        if (!source.isNull(index)) {
            result = source.getString(index);
        }
        return result;
    }

    /**
     * Rebuilds a Date from the epoch milliseconds that putDate writes, or returns null for SQL
     * NULL.
     */
    private static Date getNullableDate(Cursor source, String column) {
        int index = source.getColumnIndex(column);
        Date date = null;
        if (!source.isNull(index)) {
            date = new Date(source.getLong(index));
        }
        return date;
    }

    /**
     * Columns that toContentValues always writes are read directly, and the three optional texts
     * go through getNullableString. TaskDates is built only when sendafter is non-zero, and even
     * then each of its five dates may be null; otherwise times stays null.
     */
    public static Task fromCursor(Cursor source) {
        Task result = new Task();
        result.setId(source.getString(source.getColumnIndex("_id")));
        result.setTitle(source.getString(source.getColumnIndex("title")));
        result.setStatus(source.getString(source.getColumnIndex("taskstatus")));
        result.setAddress(source.getString(source.getColumnIndex("address")));
        result.setDescription(source.getString(source.getColumnIndex("descr")));
        result.setPlanDate(source.getLong(source.getColumnIndex("taskdate")));
        result.setComment(source.getString(source.getColumnIndex("comment")));
        result.setNumber(source.getString(source.getColumnIndex("tasknumber")));
        result.setContactFio(source.getString(source.getColumnIndex("contactfio")));
        result.setContactPhone(source.getString(source.getColumnIndex("contactnumber")));
        result.setClientName(source.getString(source.getColumnIndex("clientname")));
        result.setDuration(source.getInt(source.getColumnIndex("taskduration")));
        result.setTimestamp(source.getLong(source.getColumnIndex("tasktimestamp")));
        result.setCallOffReason(getNullableString(source, "calloffreason"));
        result.setResult(getNullableString(source, "taskresult"));
        result.setReportImagePath(getNullableString(source, "reportimgpath"));
        // toContentValues stores true here exactly when times was non-null, so a saved task gets
        // its times back when read.
        if (source.getInt(source.getColumnIndex("sendafter")) != 0) {
            TaskDates dates = new TaskDates();
            dates.setGoToClientDate(getNullableDate(source, "gotoclientdate"));
            dates.setWaitClientDate(getNullableDate(source, "waitclientdate"));
            dates.setStartedDate(getNullableDate(source, "begintaskdate"));
            dates.setCompletedDate(getNullableDate(source, "finishtaskdate"));
            dates.setCallOffDate(getNullableDate(source, "calloftaskdate"));
            result.setTimes(dates);
        }
        return result;
    }

    /**
     * Tries the pattern without a fraction first. A string with a fraction after the seconds fails
     * that pattern at the '.', where the literal 'Z' is expected, and is then parsed by the second
     * pattern. If that also fails, its ParseException propagates. Both formatters are created on
     * each call and fixed to UTC, because the quoted 'Z' is matched only as text and carries no
     * zone.
     */
    public static Date parseDate(String dateString) throws ParseException {
        SimpleDateFormat withoutMilliseconds;
        SimpleDateFormat withMilliseconds;
        withoutMilliseconds = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        withMilliseconds = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
        withoutMilliseconds.setTimeZone(TimeZone.getTimeZone("UTC"));
        withMilliseconds.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = withoutMilliseconds.parse(dateString);
        } catch (ParseException ex) {
            date = withMilliseconds.parse(dateString);
        }
        return date;
    }

    /**
     * Stores SQL NULL rather than leaving the key out, so an update also clears a previous value.
     */
    private void putNullableString(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        } else {
            values.putNull(key);
        }
    }

    /**
     * Stores the date as epoch milliseconds, the form getNullableDate reads back, or SQL NULL.
     * Unlike the string helpers, the date comes before the key in the arguments.
     */
    private void putDate(ContentValues values, Date date, String key) {
        if (date != null) {
            values.put(key, date.getTime());
        } else {
            values.putNull(key);
        }
    }

    /**
     * Keys read with getString, getInt or getLong are required and throw JSONException when
     * absent. ContactData and Comments may be JSON null and then become null. Call-off reason,
     * result, report path and times are never set here, so they stay null. A PlanDate string in
     * neither format throws ParseException.
     */
    public static Task fromJson(JSONObject json) throws ParseException, JSONException {
        Task task = new Task();
        task.setId(json.getString("Id"));
        task.setTitle(json.getString("Title"));
        task.setStatus(json.getString("Status"));
        task.setNumber(json.getString("Number"));
        task.setAddress(json.getString("Address"));
        task.setDescription(json.getString("Description"));
        task.setPlanDateFromString(json.getString("PlanDate"));
        task.setContactFio(json.getString("ContactFIO"));
        if (json.isNull("ContactData")) {
            task.setContactPhone(null);
        } else {
            task.setContactPhone(json.getString("ContactData"));
        }
        task.setClientName(json.getString("ClientName"));
        task.setDuration(json.getInt("Duration"));
        task.setTimestamp(json.getLong("Timestamp"));
        if (json.isNull("Comments")) {
            task.setComment(null);
        } else {
            task.setComment(json.getString("Comments"));
        }
        return task;
    }

    /**
     * Uses the same column names that fromCursor reads. Status must be set, because its toString
     * is called.
     */
    public ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put("_id", getId());
        result.put("title", getTitle());
        result.put("tasknumber", getNumber());
        result.put("address", getAddress());
        result.put("descr", getDescription());
        result.put("taskdate", getPlanDate());
        putNullableString(result, "comment", getComment());
        result.put("contactfio", getContactFio());
        putNullableString(result, "contactnumber", getContactPhone());
        result.put("clientname", getClientName());
        result.put("taskstatus", getStatus().toString());
        result.put("taskduration", getDuration());
        result.put("tasktimestamp", getTimestamp());
        putString(result, "calloffreason", getCallOffReason());
        putString(result, "taskresult", getResult());
        putString(result, "reportimgpath", getReportImagePath());

        TaskDates dates = getTimes();
        if (dates != null) {
            // Marks that the five date columns below hold this task's times; fromCursor reads them
            // only when this is true.
            result.put("sendafter", true);
            putDate(result, dates.getGoToClientDate(), "gotoclientdate");
            putDate(result, dates.getWaitClientDate(), "waitclientdate");
            putDate(result, dates.getStartedDate(), "begintaskdate");
            putDate(result, dates.getCompletedDate(), "finishtaskdate");
            putDate(result, dates.getCallOffDate(), "calloftaskdate");
        } else {
            result.put("sendafter", false);
        }
        return result;
    }

    /**
     * Writes the value under the key, or SQL NULL when it is null, just as putNullableString does.
     */
    public void putString(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        } else {
            values.putNull(key);
        }
    }

    /**
     * Zero, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the order in which the Parcel constructor reads. Status is written as its integer
     * code, so it must be non-null, and TaskDates.writeDates handles the nested times.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getTitle());
        dest.writeString(getAddress());
        dest.writeString(getDescription());
        dest.writeLong(getPlanDate());
        dest.writeString(getComment());
        dest.writeString(getNumber());
        dest.writeString(getContactFio());
        dest.writeString(getContactPhone());
        dest.writeString(getClientName());
        dest.writeInt(getStatus().getCode());
        dest.writeInt(getDuration());
        dest.writeLong(getTimestamp());
        dest.writeString(getCallOffReason());
        dest.writeString(getResult());
        dest.writeString(getReportImagePath());
        TaskDates.writeDates(getTimes(), dest);
    }

    /**
     * Android looks up this static field by name to recreate a Task from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new TaskCreator();
}
