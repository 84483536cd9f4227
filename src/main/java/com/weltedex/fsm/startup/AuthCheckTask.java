/*
 * Calls FsmFacade.startWorkshift off the main thread for an AuthCheckRunner and maps the outcome
 * to one published screen or event. Unlike ActivateTask, an IOException here leaves the code at
 * No, so the user gets the shift-start message instead of a network screen. A data exception
 * becomes VersionError and shows VersionErrorScreen.
 */
package com.weltedex.fsm.startup;

import android.os.AsyncTask;

import com.weltedex.fsm.domain.FsmAuthException;
import com.weltedex.fsm.domain.FsmDataException;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.domain.FsmNetworkException;
import com.weltedex.fsm.events.MessageScreen;
import com.weltedex.fsm.events.SyncScreen;
import com.weltedex.fsm.events.VersionErrorScreen;

import java.io.IOException;

// starts the work shift in background and reports the outcome to the owner
class AuthCheckTask extends AsyncTask<Void, Void, ResultCode> {

    final AuthCheckRunner owner;
    
    AuthCheckTask(AuthCheckRunner owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected ResultCode doInBackground(Void... params) {
        
        ResultCode result = ResultCode.No;
        try {

            FsmFacade.startWorkshift(owner.context);
            result = ResultCode.Ok;
        } catch (FsmNetworkException netx) {
            // A network exception is treated as an authorization failure, so the stored login is
            // dropped and the user is asked to sign in again.
            result = ResultCode.AuthError;
            netx.printStackTrace();
        } catch (FsmAuthException activerr) {
            activerr.printStackTrace();
            result = ResultCode.ActivateError;
        } catch (FsmDataException dex) {
            dex.printStackTrace();
            result = ResultCode.VersionError;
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
            owner.publish(new MessageScreen("Ошибка авторизации, пожалуйста, введите логин и пароль ещё раз"));
        } else if (result == ResultCode.Ok) {
            owner.publish(new SyncScreen());
        } else if (result == ResultCode.ActivateError) {
            owner.publish(new MessageScreen("Истёк срок действия лицензии"));
        } else if (result == ResultCode.VersionError) {
            owner.publish(new VersionErrorScreen());
        } else { 
            // Reached for No, which FsmException and IOException leave in place; the event carries
            // the owner along with the text.
            owner.publish(new MessageEvent(owner, "Не могу начать смену"));
        }
        
        owner.shiftTask = null;
    }
        
}
