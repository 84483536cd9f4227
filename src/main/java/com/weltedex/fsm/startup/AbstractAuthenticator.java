package com.weltedex.fsm.startup;

import android.content.Context;

public abstract class AbstractAuthenticator implements ResultListener {

    final Context context;

    LoginAndSyncTask shiftEndTask;

    public AbstractAuthenticator(Context context) {
        this.context = context;
    }

    /**
     * Each call starts a new task; the task clears shiftEndTask when it finishes.
     */
    public void startShiftEnd() {
        this.shiftEndTask = new LoginAndSyncTask(this);
        this.shiftEndTask.execute();
    }

}
