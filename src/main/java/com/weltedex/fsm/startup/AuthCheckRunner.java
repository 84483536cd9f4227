package com.weltedex.fsm.startup;

import android.content.Context;

public abstract class AuthCheckRunner implements ResultListener {

    final Context context;
    AuthCheckTask shiftTask;
    
    public AuthCheckRunner(Context context) {
        this.context = context;
    }
    
    /**
     * Each call starts a new task, and the task clears shiftTask in onPostExecute.
     */
    public void startShift() {
        shiftTask = new AuthCheckTask(this);
        shiftTask.execute();
    }
}
