package com.weltedex.fsm.startup;

import android.content.Context;

public abstract class AbstractAuthenticator implements ResultListener {

    final Context context;

    LoginAndSyncTask loginTask;

    public AbstractAuthenticator(Context context) {
        this.context = context;
    }

    /**
     * Each call starts a new task; the task clears loginTask when it finishes.
     */
    public void startLogin() {
        this.loginTask = new LoginAndSyncTask(this);
        this.loginTask.execute();
    }

}
