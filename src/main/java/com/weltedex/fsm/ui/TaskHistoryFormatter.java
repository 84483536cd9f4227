/*
 * Renders a task's status history as simple HTML: a bold date heading each time the day changes,
 * then one line per change with time, user name and a Russian phrase for the status. Entries are
 * printed in list order, so the caller's order decides the grouping. A day that appears again
 * after a different day gets a second heading.
 */
package com.weltedex.fsm.ui;

import com.weltedex.fsm.domain.StatusChange;
import com.weltedex.fsm.domain.TaskStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskHistoryFormatter {


    /**
     * Example: day 33 of year Y gives Y*1000+33. DAY_OF_YEAR stays below 1000, so two different
     * days never share a key. It uses the default Calendar time zone, as the formatters do.
     */
    private static int getDayKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Year and day of year, so that equal days of different months differ
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Every one of the nine statuses has a phrase; a new constant needs a case too, or the line
     * would contain null.
     */
    private static String getStatusDescription(TaskStatus status) {
        String statusDescription = null;
        switch (status) {
            case New:
                statusDescription = "зарегистрировал наряд в системе";
                break;
            case Assigned:
                statusDescription = "опубликовал наряд в расписании";
                break;
            case Committed:
                statusDescription = "принял наряд к исполнению";
                break;
            case OnWay:
                statusDescription = "выехал к клиенту";
                break;
            case WaitingClient:
                statusDescription = "приехал к клиенту";
                break;
            case Working:
                statusDescription = "приступил к работе";
                break;
            case Completed:
                statusDescription = "закончил работу";
                break;
            case Done:
                statusDescription = "закрыл наряд";
                break;
            case Rejected:
                statusDescription = "отменил наряд";
                break;
        }
        return statusDescription;
    }

    public static String buildHistoryHtml(List<StatusChange> history) {
        StringBuilder builder = new StringBuilder();

        Date lastDate = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        for (StatusChange item : history) {
            // lastDate changes only when a new heading is written, which is enough because the
            // comparison is by day key, not by time.
            if (lastDate == null || (getDayKey(item.date) != getDayKey(lastDate))) {
                lastDate = item.date;
                builder.append("<b>" + dateFormat.format(lastDate) + "</b><br>");
            }
            String str = timeFormat.format(item.date) + "      " +
                    item.userFio + " " +
                    getStatusDescription(item.status) +
                    "<br>";

            // Committed and Done lines are wrapped in bold, with the trailing br inside the bold
            // tags.
            if (item.status == TaskStatus.Committed || item.status == TaskStatus.Done)
                str = "<b>" + str + "</b>";

            builder.append(str);
        }

        // An empty history yields an empty string.
        return builder.toString();
    }
}
