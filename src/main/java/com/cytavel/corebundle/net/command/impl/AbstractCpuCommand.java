/*
 * Binds AbstractCommand to a newly created CpuScheduleExecutor and MainThreadImpl, so each command
 * instance gets its own executor.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import com.cytavel.corebundle.executor.impl.CpuScheduleExecutor;
import com.cytavel.corebundle.executor.impl.MainThreadImpl;

public abstract class AbstractCpuCommand extends AbstractCommand {

    public AbstractCpuCommand(Context context) {
        super(context, new MainThreadImpl(), new CpuScheduleExecutor());
    }
}
