/*
 * Ends the worker's shift in the background: it uploads pending tasks from local storage, ends the
 * workshift on the server, then publishes a screen on the owning AbstractAuthenticator.
 * doInBackground delegates to endShift. onPostExecute runs on the main thread and delegates to
 * onShiftEndResult, which maps the ResultCode to an event and clears owner.shiftEndTask.
 */
package com.weltedex.fsm.startup;

import android.os.AsyncTask;

import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.domain.FsmAuthException;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.domain.FsmNetworkException;
import com.weltedex.fsm.events.MessageScreen;

import java.io.IOException;

class LoginAndSyncTask extends AsyncTask<Void, Void, ResultCode> {
    final AbstractAuthenticator owner;

    LoginAndSyncTask(AbstractAuthenticator owner) {
        this.owner = owner;
    }

    protected ResultCode endShift(Void... v) {
        ResultCode result = ResultCode.No;

        try {
            // Pending tasks are uploaded before endWorkshift is called. If the upload throws,
            // endWorkshift is skipped and the catch blocks below set the result.
            TaskStorage storage = new TaskStorage(owner.context);

            storage.open();
            FsmFacade.uploadPendingTasks(owner.context, storage);
            storage.close();

            FsmFacade.endWorkshift(owner.context);

            result = ResultCode.Ok;
        } catch (FsmAuthException ex) {
            result = ResultCode.ActivateError;
            ex.printStackTrace();
        } catch (FsmNetworkException ex) {
            result = ResultCode.AuthError;
            ex.printStackTrace();
        } catch (FsmException | IOException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    protected void onShiftEndResult(ResultCode result) {
        super.onPostExecute(result);

        // AuthError logs the user out before publishing the message that asks for the credentials
        // again.
        if (result == ResultCode.AuthError) {
            FsmFacade.logout(owner.context);
            owner.publish(new MessageScreen("Ошибка авторизации, пожалуйста, введите логин и пароль ещё раз"));
        } else if (result == ResultCode.ActivateError) {
            owner.publish(new MessageScreen("Истёк срок действия лицензии"));
        } else if (result == ResultCode.Ok) {
            owner.publish(new SyncedScreen(owner));
        } else {
            owner.publish(new LoginScreen(owner));
        }

        // Cleared for every result so startShiftEnd can run again.
        owner.shiftEndTask = null;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        return endShift(params);
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        onShiftEndResult(result);
    }
}
