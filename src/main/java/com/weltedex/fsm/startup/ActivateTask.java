/*
 * Runs FsmFacade.syncTasks for an ActivationRunner in the background and turns the outcome into
 * one event, which it publishes to the owner on the main thread. doInBackground maps each
 * exception type to a ResultCode, and onPostExecute picks the event from that code. Only after
 * publishing does it clear owner.activateTask, so the field stays set while the task runs.
 */
package com.weltedex.fsm.startup;

import android.os.AsyncTask;

import com.weltedex.fsm.domain.FsmAuthException;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.domain.FsmNetworkException;
import com.weltedex.fsm.events.MessageScreen;

import java.io.IOException;
import java.text.ParseException;

class ActivateTask extends AsyncTask<Void, Void, ResultCode> {

    final ActivationRunner owner;
    
    ActivateTask(ActivationRunner owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected ResultCode doInBackground(Void... params) {
        
        // Stays No for FsmException and ParseException, and onPostExecute then publishes FailureEvent.
        ResultCode result = ResultCode.No;
        try {

            FsmFacade.syncTasks(owner.context);
            result = ResultCode.Ok;
        } catch (FsmAuthException activerr) {
            result = ResultCode.ActivateError;
            activerr.printStackTrace();
        } catch (FsmNetworkException netx) {
            // A network exception is reported as AuthError, so onPostExecute logs out and asks for
            // the login again rather than showing a network screen.
            result = ResultCode.AuthError;
            netx.printStackTrace();
        } catch (FsmException error) {    
            error.printStackTrace();        
        } catch (ParseException tyex) {   
            tyex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException gives NetworkError, which leads to LoginNetworkErrorScreen.
            result = ResultCode.NetworkError;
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
        } else if (result == ResultCode.Ok) {
            owner.publish(new ActivatedEvent());
        } else if (result == ResultCode.NetworkError) {
            owner.publish(new LoginNetworkErrorScreen());
        } else {
            owner.publish(new FailureEvent());
        }
          
        // If the task is cancelled, AsyncTask skips onPostExecute, so this reset does not happen
        // then.
        owner.activateTask = null;
    }
        
}
