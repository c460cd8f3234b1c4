/*
 * Startup task whose only work is creating the app's notification channel from its context.
 */
package com.cytavel.atlas.application.task.asyn;

import com.cytavel.startup.task.Task;

public class NotificationTask extends Task {

    @Override
    public void run() {
        NotificationChannelHelper.createChannel(mContext);
    }
}
