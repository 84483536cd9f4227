/*
 * Base for startup listeners: startVersionCheck creates a fresh VersionCheckTask on each call and
 * runs it, and that task reports its outcome back through this object's publish.
 */
package com.weltedex.fsm.startup;

import android.content.Context;

public abstract class AbstractStartup implements ResultListener {

    private final Context context;
    private VersionCheckTask versionTask;
    public AbstractStartup(Context context) {
        this.context = context;
    }

    public void startVersionCheck() {
        versionTask = new VersionCheckTask(this);
        versionTask.execute();
    }
}
