/*
 * Queue action at priority 2 that, for a non-null context, reads the gray-release flag from
 * TaskInitService; a null context returns before any service call.
 */
package com.cytavel.atlas.application.task.delaytask;

import android.content.Context;

import com.cytavel.actionqueue.IActionPriority;
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration;
import com.cytavel.atlas.services.TaskInitService;

public class FaceAuthAction implements IActionPriority, IActionUpdateConfiguration {

    @Override
    public void asyncUpdateConfiguration(Context context) {
        if (context == null) {
            return;
        }
        boolean isGrayEnable = TaskInitService.isGrayEnable();
        if (!isGrayEnable) {
        }
    }

    @Override
    public int priority() {
        return 2;
    }
}
