/*
 * Moves a task to OnWay, WaitingClient or Working in the background for a TaskActionRunner, saves
 * it locally and publishes StateChangedEvent or FailureEvent. params holds the WorkerStatus and
 * the Task. When the server call throws IOException, applyStateTimes sets the status and stamps
 * the time locally, and the save still goes ahead with result Ok. The location is sent only after
 * a successful save, and a failure there does not change the result.
 */
package com.weltedex.fsm.startup;

import android.os.AsyncTask;

import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.TaskDates;
import com.weltedex.fsm.domain.TaskStatus;
import com.weltedex.fsm.domain.WorkerStatus;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

class StateChangeTask extends AsyncTask<Object, Void, ResultCode> {

    final TaskActionRunner owner;
    
    StateChangeTask(TaskActionRunner owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected ResultCode doInBackground(Object... params) {
       
        ResultCode result = ResultCode.No;

        WorkerStatus state = (WorkerStatus) params[0];
        Task task = (Task) params[1];

        try {

            try {

                // Each case sets the status only after its server call returns. A state with no
                // case here leaves the task as it was, but it is still saved and reported Ok.
                switch (state) {
                    case OnWay:
                        FsmFacade.gotoTask(owner.context, task);
                        task.setStatus(TaskStatus.OnWay);
                        break;
                    case WaitingClient:
                        FsmFacade.waitTask(owner.context, task);
                        task.setStatus(TaskStatus.WaitingClient);
                        break;
                    case Working:
                        FsmFacade.beginTask(owner.context, task);
                        task.setStatus(TaskStatus.Working);
                        break;
                }
            
            } catch (IOException e) {
                // The exception is not printed here; the change is recorded locally instead.
                applyStateTimes(task, state);
            }    
    
            TaskStorage taskdb = new TaskStorage(owner.context);
            taskdb.open();
            taskdb.saveTask(task);
            taskdb.close();
        
            result = ResultCode.Ok;        
        } catch (FsmException e) {
            e.printStackTrace();
            // FsmException or ParseException return No at once, skipping the save and the location
            // report.
            return result;
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }
        
        try { FsmFacade.sendLocation(owner.context);
        } catch (IOException io) {
            io.printStackTrace();
        } catch (Exception any) {
            any.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(ResultCode updateResult) {
        super.onPostExecute(updateResult);
        
        // busy is cleared before the event, so a listener sees the runner as idle.
        owner.busy.set(false);
        
        if (updateResult == ResultCode.Ok)
            owner.publish(new StateChangedEvent());
        else
            owner.publish(new FailureEvent());
    }
    
    /**
     * Creates TaskDates if missing. Then it stamps now: Working sets the started date,
     * WaitingClient the wait-client date, OnWay the go-to-client date.
     */
    private void applyStateTimes(Task task, WorkerStatus state) {
        
        if (task.getTimes() == null)
            task.setTimes(new TaskDates());
        
        TaskDates times = task.getTimes();
        
        // On the server path no dates are stamped; only this fallback sets them.
        switch (state) {
            case Working: 
                times.setStartedDate(new Date());
                task.setStatus(TaskStatus.Working);
                break;
            case WaitingClient:
                times.setWaitClientDate(new Date());
                task.setStatus(TaskStatus.WaitingClient);
                break;
            case OnWay:
                task.setStatus(TaskStatus.OnWay);
                times.setGoToClientDate(new Date());
                break;
        }
    }
}
