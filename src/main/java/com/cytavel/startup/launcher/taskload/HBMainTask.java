/*
 * Base for tasks that HBAppLauncher.start() runs synchronously before the wave tasks.
 */
package com.cytavel.startup.launcher.taskload;

import android.app.Application;

import com.cytavel.startup.TaskDispatcher;

public abstract class HBMainTask {

    protected Application mContext;

    public HBMainTask() {
        this.mContext = TaskDispatcher.getApplication();
    }

    public abstract void start();
}
