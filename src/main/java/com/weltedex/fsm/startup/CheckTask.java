/*
 * Runs FsmFacade.fetchWorkerStatus in the background for a LoginRunner. On the main thread it
 * either reports an auth or licence problem or chains into CheckAuthTask. The follow-up task is
 * created and executed inside onPostExecute, so it starts only after this check has finished.
 */
package com.weltedex.fsm.startup;

import android.os.AsyncTask;

import com.weltedex.fsm.domain.FsmAuthException;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.domain.FsmNetworkException;
import com.weltedex.fsm.events.MessageScreen;

import java.io.IOException;

// checks the stored login and starts the follow-up sync unless it meets an auth or licence error
class CheckTask extends AsyncTask<Void, Void, ResultCode> {

    final LoginRunner owner;
    
    CheckTask(LoginRunner owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected ResultCode doInBackground(Void... params) {
        ResultCode result = ResultCode.No;

        try {

            FsmFacade.fetchWorkerStatus(owner.context);
            result = ResultCode.Ok;
        } catch (FsmNetworkException netx) {
            // A network exception maps to AuthError, which logs the user out below.
            result = ResultCode.AuthError;
            netx.printStackTrace();
        } catch (FsmAuthException activerr) {
            activerr.printStackTrace();
            result = ResultCode.ActivateError;
        } catch (FsmException error) {    
            error.printStackTrace();        
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        
        if (result == ResultCode.AuthError) {        
            FsmFacade.logout(owner.context);
            owner.publish(new MessageScreen("Ошибка авторизации, введите логин и пароль ещё раз"));
        } else if (result == ResultCode.ActivateError) {
            owner.publish(new MessageScreen("Истёк срок действия лицензии"));
        } else { 
            // Every other result still starts CheckAuthTask, including No after an FsmException or
            // IOException; this code runs on the main thread, where AsyncTask requires execute to
            // be called.
            owner.syncTask = new CheckAuthTask(owner);
            owner.syncTask.execute();
        }

    }
        
}
