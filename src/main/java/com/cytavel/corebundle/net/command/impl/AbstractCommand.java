/*
 * Base for commands that run on an Executor and report back through a MainThread. execute submits
 * the command itself, so run() executes on the executor thread. cancel marks the command cancelled
 * and removes it from the queue, and subclasses must poll isCancelled to stop work already
 * started.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import com.cytavel.corebundle.executor.Executor;
import com.cytavel.corebundle.executor.MainThread;
import com.cytavel.corebundle.net.command.inter.ICommand;

public abstract class AbstractCommand implements ICommand {

    protected Context context;
    protected MainThread mainThread;
    protected Executor executor;
    protected volatile boolean cancelled;

    public AbstractCommand(Context context, MainThread mainThread, Executor executor) {
        // Keeps the application context so a long-lived command does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.mainThread = mainThread;
        this.executor = executor;
    }

    @Override
    public void cancel() {
        this.cancelled = true;
        executor.remove(this);
    }

    protected void runInBackground(Runnable r) {
        executor.submit(r);
    }

    @Override
    public void execute() {
        executor.submit(this);
    }

    protected void cancelTask(Runnable r) {
        executor.remove(r);
    }

    protected String getString(int id) {
        return this.context.getString(id);
    }

    /**
     * @param r action to run on the main application thread.
     */
    protected void runOnMainThread(Runnable r) {
        this.mainThread.post(r);
    }

    protected boolean isCancelled() {
        return cancelled;
    }
}
