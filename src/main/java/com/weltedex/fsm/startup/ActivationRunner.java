package com.weltedex.fsm.startup;

import android.content.Context;

public abstract class ActivationRunner implements ResultListener {

    final Context context;
    ActivateTask activateTask;
    
    public ActivationRunner(Context context) {
        this.context = context;
    }
    
    public void startActivation() {
        // An AsyncTask can be executed only once, so each call creates a new one.
        activateTask = new ActivateTask(this);
        activateTask.execute();
    }
    
    public void cancel() {
        
        if ((activateTask != null) && (!activateTask.isCancelled()))
            activateTask.cancel(true);
    }
}
