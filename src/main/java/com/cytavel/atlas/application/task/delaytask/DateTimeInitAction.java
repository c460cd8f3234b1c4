/*
 * When DateTimeInitTask.isRunDelay() is true, times one DateTime.now() call and records the cost
 * as a homepage-start task entry named DateTimeInitAction; otherwise it does nothing.
 */
package com.cytavel.atlas.application.task.delaytask;

import android.content.Context;

import com.cytavel.actionqueue.IActionPriority;
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration;
import com.cytavel.atlas.application.task.DateTimeInitTask;
import com.cytavel.startup.util.TaskUbtBean;
import com.cytavel.startup.util.TaskUbtList;

import org.joda.time.DateTime;

public class DateTimeInitAction implements IActionPriority, IActionUpdateConfiguration {
    @Override
    public void asyncUpdateConfiguration(Context context) {
        if (DateTimeInitTask.isRunDelay()) {
            long startTime = System.currentTimeMillis();
            DateTime.now();
            // Cost is in whole wall-clock milliseconds, so a call that finishes within the same
            // millisecond is recorded as "0".
            long cost = System.currentTimeMillis() - startTime;
            TaskUbtList.getInstance().addTaskUbt("DateTimeInitAction", String.valueOf(cost), TaskUbtBean.TASK_PHASE_HOMEPAGE_START, "task");
        }
    }

    @Override
    public int priority() {
        return 2;
    }
}
