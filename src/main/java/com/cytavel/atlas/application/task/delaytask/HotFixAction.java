/*
 * When the context is non-null and the gray-release flag is on, builds a HotFixTask from the
 * environment name and whether that name is "pro", runs it on the calling thread and records its
 * run time as a homepage-start task entry. Any exception is printed and swallowed, so a failed run
 * adds no entry.
 */
package com.cytavel.atlas.application.task.delaytask;

import android.content.Context;

import com.cytavel.actionqueue.IActionPriority;
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration;
import com.cytavel.atlas.services.TaskInitService;
import com.cytavel.gateway.EnvironmentManger;
import com.cytavel.startup.util.TaskUbtBean;
import com.cytavel.startup.util.TaskUbtList;

public class HotFixAction implements IActionPriority, IActionUpdateConfiguration {

    @Override
    public void asyncUpdateConfiguration(Context context) {
        if (context == null) {
            return;
        }
        boolean isGrayEnable = TaskInitService.isGrayEnable();
        if (isGrayEnable) {
            try {
                final String prod = EnvironmentManger.getInstance().getEnvironmentName();
                // A null environment name throws here and is caught below, which skips the task.
                final boolean isProd = EnvironmentManger.getInstance().getEnvironmentName().equals("pro");
                long startTime = System.currentTimeMillis();
                HotFixTask hotFixTask = new HotFixTask(context, isProd, prod);
                hotFixTask.run();
                long cost = System.currentTimeMillis() - startTime;
                TaskUbtList.getInstance().addTaskUbt(hotFixTask.getClass().getSimpleName(), String.valueOf(cost), TaskUbtBean.TASK_PHASE_HOMEPAGE_START, "task");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int priority() {
        return 2;
    }
}
