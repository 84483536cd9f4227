/*
 * Starts PhotoSaveTask or StateChangeTask for a task action and uses busy to track whether one is
 * running. Each start sets busy, the started task clears it in onPostExecute, and cancelAll clears
 * it too. Nothing here refuses a call while busy; isBusy lets a caller check first.
 */
package com.weltedex.fsm.startup;

import android.content.Context;
import android.net.Uri;

import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.WorkerStatus;

import java.util.concurrent.atomic.AtomicBoolean;

// task owner, started tasks
public abstract class TaskActionRunner implements ResultListener {
    
    private PhotoSaveTask saveTask;
    private StateChangeTask stateTask;
    final Context context;
    AtomicBoolean busy;
    
    public TaskActionRunner(Context context) {
        this.context = context;
        busy = new AtomicBoolean(false);
    }
    
    public void reject(Task rejected, String reason) {
        
        busy.set(true);
        saveTask = new PhotoSaveTask(this);
        // Only three values are passed, because PhotoSaveTask reads the photo Uri only when the
        // flag is true.
        saveTask.execute(false, rejected, reason);        
    }
    
    public void complete(Task finished, String comment, Uri photoUri) {
        
        busy.set(true);
        saveTask = new PhotoSaveTask(this);
        saveTask.execute(true, finished, comment, photoUri);
    }

    public void changeState(WorkerStatus state, Task task) {
        
        busy.set(true);
        stateTask = new StateChangeTask(this);
        stateTask.execute(state, task);
    }
    
    public boolean isBusy ()  {
        return busy.get();
    }
    
    public void cancelAll() {
        
        if ((saveTask != null) && (!saveTask.isCancelled())) {
            saveTask.cancel(true);
        }
        if ((stateTask != null) && (!stateTask.isCancelled())) {
            stateTask.cancel(true);
        }
        // A cancelled AsyncTask skips onPostExecute, so without this busy would stay true.
        busy.set(false);
    }
}
