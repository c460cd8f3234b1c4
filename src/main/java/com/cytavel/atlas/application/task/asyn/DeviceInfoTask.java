/*
 * Startup task, marked high priority and scheduled after LogTask, that requests the device OAID.
 * When the callback delivers a non-null value, the task writes it to the debug log.
 */
package com.cytavel.atlas.application.task.asyn;

import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.atlas.application.task.LogTask;
import com.cytavel.deviceinfo.DeviceInfoUtil;
import com.cytavel.startup.task.Task;
import com.cytavel.startup.v2.task.inter.ITaskPriority;
import com.cytavel.startup.v2.task.inter.Priority;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoTask extends Task implements ITaskPriority {
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> result = new ArrayList<>();
        result.add(LogTask.class);
        return result;
    }

    @Override
    public Priority getPriority() {
        return Priority.High;
    }

    @Override
    public void run() {
        // Any Throwable from the OAID request is caught and printed, so it never propagates out of
        // run.
        try {
            DeviceInfoUtil.INSTANCE.requestOaid(mContext, oaid -> {
                if(oaid != null) {
                    HiLogger.debug(oaid);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
