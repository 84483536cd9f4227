/*
 * Logs in with two credential strings in the background and, on success, chains into a CheckTask
 * on the same LoginRunner. doInBackground hands its parameters to login. onPostExecute hands the
 * result code to onLoginResult, which publishes an error screen or starts the next task, then
 * clears owner.loginTask.
 */
package com.weltedex.fsm.startup;

import android.os.AsyncTask;

import com.weltedex.fsm.domain.FsmAuthException;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.events.MessageScreen;

import java.io.IOException;

class LoginTask extends AsyncTask<String, Void, ResultCode> {
    final LoginRunner owner;

    LoginTask(LoginRunner owner) {
        this.owner = owner;
    }

    /**
     * Expects execute to be given at least two strings, the first two of which go to
     * FsmFacade.login; fewer throws ArrayIndexOutOfBoundsException on the background thread.
     */
    protected ResultCode login(String... params) {
        ResultCode result = ResultCode.No;

        try {
            FsmFacade.login(owner.context, params[0], params[1]);
            result = ResultCode.Ok;
        } catch (FsmAuthException ex) {
            ex.printStackTrace();
            result = ResultCode.ActivateError;
        } catch (FsmException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = ResultCode.NetworkError;
        }

        return result;
    }

    protected void onLoginResult(ResultCode result) {
        super.onPostExecute(result);

        if (result == ResultCode.Ok) {
            owner.checkTask = new CheckTask(owner);
            owner.checkTask.execute();
        } else if (result == ResultCode.No) {
            owner.publish(new MessageScreen("Неверный логин или пароль"));
        } else if (result == ResultCode.NetworkError) {
            owner.publish(new LoginNetworkErrorScreen());
        } else if (result == ResultCode.ActivateError) {
            owner.publish(new MessageScreen("Истёк срок действия лицензии"));
        }

        owner.loginTask = null;
    }

    @Override
    protected ResultCode doInBackground(String... params) {
        return login(params);
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        onLoginResult(result);
    }
}
