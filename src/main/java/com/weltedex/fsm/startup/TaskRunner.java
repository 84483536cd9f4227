/*
 * Starts a CommitTask for each commit or reject and keeps only the newest in commitTask, which
 * cancelCommit cancels unless it is already cancelled. commit passes just the task, while reject
 * adds the reason as the second parameter.
 */
package com.weltedex.fsm.startup;

import android.content.Context;

import com.weltedex.fsm.domain.Task;

// task owner, started tasks
public abstract class TaskRunner implements ResultListener {
    
    private CommitTask commitTask;
    final Context context;
    
    public TaskRunner(Context context) {
        this.context = context;        
    }
    
    
    public void cancelCommit() {
        if ((commitTask != null) && (!commitTask.isCancelled())) {
            commitTask.cancel(true);
        }
        
    }
    
    public void commit(final Task accepted) {
        commitTask = new CommitTask(this, true);
        commitTask.execute(accepted);        
    }
    
    public void reject(Task rejected, String reason) {
        commitTask = new CommitTask(this, false);
        commitTask.execute(rejected, reason);        
    }

}
