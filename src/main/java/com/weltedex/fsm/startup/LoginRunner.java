/*
 * Starts the login-side background tasks and receives their events through publish. startCheck
 * runs CheckTask only when FsmFacade reports a stored authorization, and otherwise publishes
 * BaseScreen at once. login hands the user name and password to LoginTask.
 */
package com.weltedex.fsm.startup;

import android.content.Context;

import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.events.BaseScreen;

public abstract class LoginRunner implements ResultListener {

    final Context context;
    CheckTask checkTask;
    LoginTask loginTask = null;
    CheckAuthTask syncTask = null;
    
    public LoginRunner(Context context) { this.context = context; 
    }
    
    public void startCheck() {
        if (FsmFacade.isAuthorized(context)) {   
            checkTask = new CheckTask(this);
            checkTask.execute();
        } else {
            publish(new BaseScreen());
        }

    }
    
    public void login(String usr, String password) {
        loginTask = new LoginTask(this);
        loginTask.execute(usr, password);
    }
}
