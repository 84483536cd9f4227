package com.weltedex.fsm.startup;

import android.content.Context;

public abstract class AuthCheckRunner implements ResultListener {

    final Context context;
    AuthCheckTask authTask;
    
    public AuthCheckRunner(Context context) {
        this.context = context;
    }
    
    /**
     * Each call starts a new task, and the task clears authTask in onPostExecute.
     */
    public void startAuthCheck() {
        authTask = new AuthCheckTask(this);
        authTask.execute();
    }
}
