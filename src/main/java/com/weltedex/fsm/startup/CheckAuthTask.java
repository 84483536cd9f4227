/*
 * Syncs tasks with the server in the background, then picks the next screen to publish on the
 * owning LoginRunner. doInBackground delegates to checkAuth, which maps each caught exception to a
 * ResultCode. onPostExecute runs on the main thread and delegates to onAuthResult, which turns
 * that code into an event and then clears owner.syncTask.
 */
package com.weltedex.fsm.startup;

import android.os.AsyncTask;

import com.weltedex.fsm.domain.FsmAuthException;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.domain.FsmNetworkException;
import com.weltedex.fsm.domain.WorkerStatus;
import com.weltedex.fsm.events.MessageScreen;
import com.weltedex.fsm.events.SyncScreen;

import java.io.IOException;
import java.text.ParseException;

class CheckAuthTask extends AsyncTask<Void, Void, ResultCode> {
    final LoginRunner owner;

    CheckAuthTask(LoginRunner owner) {
        this.owner = owner;
    }

    protected ResultCode checkAuth(Void... v) {
        // No stays the result when FsmException, ParseException or IOException is caught, so those
        // cases fall through to the worker-status branch below.
        ResultCode result = ResultCode.No;

        try {
            FsmFacade.syncTasks(owner.context);
            result = ResultCode.Ok;
        } catch (FsmAuthException ex) {
            result = ResultCode.ActivateError;
            ex.printStackTrace();
        } catch (FsmNetworkException ex) {
            result = ResultCode.AuthError;
            ex.printStackTrace();
        } catch (FsmException | ParseException | IOException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    protected void onAuthResult(ResultCode result) {
        super.onPostExecute(result);

        // AuthError also logs the user out before asking for the credentials again.
        if (result == ResultCode.AuthError) {
            FsmFacade.logout(owner.context);
            owner.publish(new MessageScreen("Ошибка авторизации, введите логин и пароль ещё раз"));
        } else if (result == ResultCode.ActivateError) {
            owner.publish(new MessageScreen("Истёк срок действия лицензии"));
        } else {
            // Ok and No both land here: a worker whose status is AtHome gets HomeScreen, and any
            // other status gets SyncScreen.
            if (FsmFacade.getWorkerStatus(owner.context) == WorkerStatus.AtHome) {
                owner.publish(new HomeScreen(owner));
            } else {
                owner.publish(new SyncScreen());
            }
        }

        owner.syncTask = null;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        return checkAuth(params);
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        onAuthResult(result);
    }
}
