package com.weltedex.fsm.domain;

import android.os.Parcel;

import java.util.Date;

/**
 * Parcel layout: one flag byte (1 means present), then five longs in a fixed order: assigned,
 * committed, started, completed, closed.
 */
public class TaskDates {

    static public Date readDate(Parcel in) {
        long val = in.readLong();
        // -1 stands for null, so a date of exactly -1 ms (1 ms before the epoch) is read back as
        // null.
        return val != -1 ? new Date(val) : null;
    }

    static public void writeDates(TaskDates taskDates, Parcel out) {
        // A null TaskDates is written as a single 0 byte with no longs after it.
        if (taskDates != null) {
            out.writeByte((byte) 1);
            writeDate(taskDates.getAssignedDate(), out);
            writeDate(taskDates.getCommittedDate(), out);
            writeDate(taskDates.getStartedDate(), out);
            writeDate(taskDates.getCompletedDate(), out);
            writeDate(taskDates.getClosedDate(), out);
        } else {
            out.writeByte((byte) 0);
        }
    }

    private static void writeDate(Date date, Parcel out) {
        out.writeLong(date != null ? date.getTime() : -1);
    }

    /**
     * Must read in the same order as writeDates. Any flag byte other than 1 gives null and reads
     * no longs.
     */
    static public TaskDates readDates(Parcel in) {
        TaskDates taskDates = null;
        boolean datesExist = in.readByte() == 1;
        if (datesExist) {
            taskDates = new TaskDates();
            taskDates.setAssignedDate(readDate(in));
            taskDates.setCommittedDate(readDate(in));
            taskDates.setStartedDate(readDate(in));
            taskDates.setCompletedDate(readDate(in));
            taskDates.setClosedDate(readDate(in));
        }
        return taskDates;
    }

    private Date assignedDate;
    private Date committedDate;
    private Date startedDate;
    private Date completedDate;
    private Date closedDate;

    public Date getAssignedDate() {
        return assignedDate;
    }

    public void setAssignedDate(Date assignedDate) {
        this.assignedDate = assignedDate;
    }

    public Date getCommittedDate() {
        return committedDate;
    }

    public void setCommittedDate(Date committedDate) {
        this.committedDate = committedDate;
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

    public Date getClosedDate() {
        return closedDate;
    }

    public void setClosedDate(Date closedDate) {
        this.closedDate = closedDate;
    }
}
