/*
 * Sends a commit or a call-off for one task in the background for a TaskRunner, then stores the
 * new local status and reports the outcome. The committed flag picks the branch, and params holds
 * the Task, plus the reason String for a call-off. The local status is written only after the
 * server call returns, and a location report follows only on success.
 */
package com.weltedex.fsm.startup;

import android.os.AsyncTask;

import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.domain.FsmNetworkException;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.TaskStatus;
import com.weltedex.fsm.events.BaseScreen;

import java.io.IOException;
import java.text.ParseException;

class CommitTask extends AsyncTask<Object, Void, ResultCode> {

    final TaskRunner owner;
    private final boolean committed;

    public CommitTask(TaskRunner owner, boolean committed) {
        super();
        this.owner = owner;
        this.committed = committed;
    }

    @Override
    protected ResultCode doInBackground(Object... params) {
        // Stays No after FsmException, IOException or ParseException, which onPostExecute turns
        // into GenericErrorEvent.
        ResultCode result = ResultCode.No;

        try {

            if (committed) {
                Task task = (Task) params[0];

                FsmFacade.commitTask(owner.context, task);

                TaskStorage taskdb = new TaskStorage(owner.context);
                taskdb.open();
                task.setStatus(TaskStatus.Committed);
                taskdb.saveTask(task);
                taskdb.close();
            }

            else {
                Task task = (Task) params[0];
                // params[1] is read only in this branch, which matches TaskRunner.reject passing
                // the reason and commit passing the task alone.
                FsmFacade.calloffTask(owner.context, task, (String) params[1]);

                TaskStorage taskdb = new TaskStorage(owner.context);
                taskdb.open();
                task.setStatus(TaskStatus.Rejected);
                taskdb.saveTask(task);
                taskdb.close();
            }

            result = ResultCode.Ok;
        } catch (FsmNetworkException error) {
            result = ResultCode.AuthError;
            error.printStackTrace();
            // Each failure returns at once, so the task is not saved locally and no location is
            // sent.
            return result;
        } catch (FsmException e) {
            e.printStackTrace();
            return result;
        } catch (IOException io) {
            io.printStackTrace();
            return result;
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }

        // Sending the location is best effort: any exception from it is only printed, and result
        // stays Ok.
        try { FsmFacade.sendLocation(owner.context);
        } catch (IOException io) {
            io.printStackTrace();
        } catch (Exception any) {
            any.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);

        if (result == ResultCode.Ok) {
            if (committed)
                owner.publish(new CommittedEvent());
            else
                owner.publish(new RejectedEvent());
        }
        else if (result == ResultCode.NetworkError)
            owner.publish(new LoginNetworkErrorScreen());
        else if (result == ResultCode.AuthError) {
            FsmFacade.logout(owner.context);
            owner.publish(new BaseScreen());
        }
        else
            owner.publish(new GenericErrorEvent());

    }
}
