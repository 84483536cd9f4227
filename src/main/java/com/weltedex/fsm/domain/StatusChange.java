/*
 * Holds one entry of a task's status history in three final public fields, which
 * TaskHistoryFormatter reads to print one line per entry.
 */
package com.weltedex.fsm.domain;

import java.util.Date;

public class StatusChange {

    public final Date date;
    public final TaskStatus status;
    public final String userFio;

    public StatusChange(Date date, TaskStatus status, String userFio) {
        this.date = date;
        this.status = status;
        this.userFio = userFio;
    }
}
