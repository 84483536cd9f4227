/*
 * Fills one task card view from a Task: background color and label by status, title, address and
 * client with a prefix character, and planned start and end times as HH:mm. Status decides both
 * the color and the label through two switch lookups. The card whose task id matches the selected
 * task shows its times in bold blue. Time styles are reset first, so a view bound earlier as
 * selected doesn't keep that look.
 */
package com.weltedex.fsm.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.weltedex.fsm.R;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.TaskStatus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskCardBinder {

    /**
     * Starts from the default color, so a status without a case still yields a valid resource;
     * OnWay, Working and WaitingClient share one color.
     */
    private static int getStatusColorRes(TaskStatus status) {
        int colorRes = R.color.colorDefaultStatus;
        switch (status) {
            case New:
                colorRes = R.color.colorNew;
                break;
            case Assigned:
                colorRes = R.color.colorAssigned;
                break;
            case Committed:
                colorRes = R.color.colorCommitted;
                break;
            case OnWay:
            case Working:
            case WaitingClient:
                colorRes = R.color.colorWorking;
                break;
            case Completed:
                colorRes = R.color.colorCompleted;
                break;
            case Done:
                colorRes = R.color.colorDone;
                break;
            case Rejected:
                colorRes = R.color.colorRejected;
                break;
        }
        return colorRes;
    }

    /**
     * Falls back to 0 for a status without a case. All nine current constants have one, but a new
     * constant needs a case here, because getString with id 0 throws Resources.NotFoundException.
     */
    private static int getStatusStringRes(TaskStatus status) {
        int resId = 0;
        switch (status) {
            case New:
                resId = R.string.status_new;
                break;
            case Assigned:
                resId = R.string.status_assigned;
                break;
            case Committed:
                resId = R.string.status_committed;
                break;
            case OnWay:
                resId = R.string.status_on_way;
                break;
            case WaitingClient:
                resId = R.string.status_waiting;
                break;
            case Working:
                resId = R.string.status_working;
                break;
            case Completed:
                resId = R.string.status_completed;
                break;
            case Done:
                resId = R.string.status_done;
                break;
            case Rejected:
                resId = R.string.status_rejected;
                break;
        }
        return resId;
    }

    public static void bindCard(View view, Task task, Task selectedTask) {
        // Both values are treated as milliseconds since the epoch.
        Date planDate = new Date(task.getPlanDate());
        Date endDate = new Date(task.getEndDate());

        // A fresh formatter on each call, in the device's default time zone. Example: a plan time
        // of 0 ms shows 03:00 in a UTC+3 zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        final int colorId = getStatusColorRes(task.getStatus());
        int color = ContextCompat.getColor(view.getContext(), colorId);
        ((CardView) view.findViewById(R.id.task_item_card)).setCardBackgroundColor(color);

        TextView taskStatus = (TextView) view.findViewById(R.id.task_status);
        Resources cardResources = view.getContext().getResources();
        taskStatus.setText(cardResources.getString(getStatusStringRes(task.getStatus())));
        TextView taskTitle = (TextView) view.findViewById(R.id.task_title);
        taskTitle.setText(task.getTitle());
        TextView taskAddress = (TextView) view.findViewById(R.id.task_address);
        // Address and client get different prefix characters from SpannedPrefixText, built with
        // this view's context.
        taskAddress.setText(SpannedPrefixText.createCharSpannable('\uF041', task.getAddress(), view.getContext()));
        TextView taskClient = (TextView) view.findViewById(R.id.task_client);
        taskClient.setText(SpannedPrefixText.createCharSpannable('\uF0F2', task.getClientName(), view.getContext()));
        TextView timeStart = (TextView) view.findViewById(R.id.task_time_begin);
        TextView timeEnd = (TextView) view.findViewById(R.id.task_time_end);
        // Color and typeface are reset to black and normal before the selection check, or text
        // made blue and bold in an earlier bind of this view would remain.
        timeStart.setTextColor(Color.BLACK);
        timeEnd.setTextColor(Color.BLACK);
        timeStart.setTypeface(null, Typeface.NORMAL);
        timeEnd.setTypeface(null, Typeface.NORMAL);
        // Compares by id, not by reference, so a different Task object for the same task still
        // counts as selected. A null selectedTask selects none, and task.getId() must not be null.
        if (selectedTask != null && task.getId().equals(selectedTask.getId())) {
            timeStart.setTextColor(Color.BLUE);
            timeEnd.setTextColor(Color.BLUE);
            timeStart.setTypeface(null, Typeface.BOLD);
            timeEnd.setTypeface(null, Typeface.BOLD);
        }
        timeStart.setText(format.format(planDate));
        timeEnd.setText(format.format(endDate));
    }
}
