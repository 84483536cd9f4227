package com.weltedex.fsm.startup;

import android.content.Context;

public abstract class ActivationRunner implements ResultListener {

    final Context context;
    ActivateTask activateTask;
    
    public ActivationRunner(Context context) {
        this.context = context;
        // Created once per runner, and an AsyncTask can be executed only once.
        activateTask = new ActivateTask(this);
    }
    
    public void startActivation() {
        activateTask.execute();
    }
    
    public void cancel() {
        
        if ((activateTask != null) && (!activateTask.isCancelled()))
            activateTask.cancel(true);
    }
}
