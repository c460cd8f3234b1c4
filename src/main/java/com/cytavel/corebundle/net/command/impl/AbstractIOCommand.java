/*
 * Binds AbstractCommand to the single IOScheduledExecutor instance, so all IO commands share one
 * queue, each with a fresh MainThreadImpl.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import com.cytavel.corebundle.executor.impl.IOScheduledExecutor;
import com.cytavel.corebundle.executor.impl.MainThreadImpl;

public abstract class AbstractIOCommand extends AbstractCommand {
    public AbstractIOCommand(Context context) {
        super(context, new MainThreadImpl(), IOScheduledExecutor.getInstance());
    }
}
