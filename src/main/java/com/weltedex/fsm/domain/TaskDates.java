/*
 * Holds up to five optional moments in a task's progress and converts them to and from an Android
 * Parcel. writeDates and readDates must stay mirror images: the reader consumes exactly what the
 * writer emits, in the same order. Adding, removing or reordering a date on one side without the
 * other shifts every later value read from that parcel. A missing date is carried as the long -1.
 */
package com.weltedex.fsm.domain;

import android.os.Parcel;

import java.util.Date;

/**
 * Parcel layout: one flag byte (1 means present), then five longs in a fixed order: go to client,
 * wait client, started, completed, call off.
 */
public class TaskDates {

    /**
     * Treats -1 as the null marker written by writeDate, so a Date whose time is exactly -1 also
     * reads back as null. Example: a stored 0 reads as new Date(0), not null.
     */
    static public Date readDate(Parcel in) {
        long val = in.readLong();
        return val != -1 ? new Date(val) : null;
    }

    /**
     * A null taskDates writes only the flag byte and no longs; readDates then returns null and
     * reads nothing more, leaving the parcel positioned for the next field.
     */
    static public void writeDates(TaskDates taskDates, Parcel out) {
        if (taskDates != null) {
            out.writeByte((byte) 1);
            writeDate(taskDates.getGoToClientDate(), out);
            writeDate(taskDates.getWaitClientDate(), out);
            writeDate(taskDates.getStartedDate(), out);
            writeDate(taskDates.getCompletedDate(), out);
            writeDate(taskDates.getCallOffDate(), out);
        } else {
            out.writeByte((byte) 0);
        }
    }

    /**
     * Writes exactly one long whether or not the date is present, which keeps each of the five
     * slots at a fixed position.
     */
    private static void writeDate(Date date, Parcel out) {
        out.writeLong(date != null ? date.getTime() : -1);
    }

    /**
     * Reads the flag byte first; any value other than 1, including 0, means absent and consumes no
     * longs. When present, the setters run in the same order writeDates wrote, since reading in
     * another order would silently swap dates.
     */
    static public TaskDates readDates(Parcel in) {
        TaskDates taskDates = null;
        boolean datesExist = in.readByte() == 1;
        if (datesExist) {
            taskDates = new TaskDates();
            taskDates.setGoToClientDate(readDate(in));
            taskDates.setWaitClientDate(readDate(in));
            taskDates.setStartedDate(readDate(in));
            taskDates.setCompletedDate(readDate(in));
            taskDates.setCallOffDate(readDate(in));
        }
        return taskDates;
    }

    /**
     * Each of these may be null; a null travels through the parcel as -1.
     */
    private Date goToClientDate;
    private Date waitClientDate;
    private Date startedDate;
    private Date completedDate;
    private Date callOffDate;

    public Date getGoToClientDate() {
        return goToClientDate;
    }

    public void setGoToClientDate(Date goToClientDate) {
        this.goToClientDate = goToClientDate;
    }

    public Date getWaitClientDate() {
        return waitClientDate;
    }

    public void setWaitClientDate(Date waitClientDate) {
        this.waitClientDate = waitClientDate;
    }

    public Date getStartedDate() {
        return startedDate;
    }

    public void setStartedDate(Date startedDate) {
        this.startedDate = startedDate;
    }

    public Date getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(Date completedDate) {
        this.completedDate = completedDate;
    }

    public Date getCallOffDate() {
        return callOffDate;
    }

    public void setCallOffDate(Date callOffDate) {
        this.callOffDate = callOffDate;
    }
}
