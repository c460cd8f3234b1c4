/*
 * Startup task, reported as needWait, that gives the shared bundle library an IBroadcastPermision.
 * Its two getters return fixed GlobalConfig values: the inner-app broadcast permission as the
 * action and the TCP broadcast permission as the permission.
 */
package com.cytavel.atlas.application.task.asyn;

import com.cytavel.atlas.config.GlobalConfig;
import com.cytavel.bundlelibrary.MiddleBundleLibrary;
import com.cytavel.bundlelibrary.util.broadcastconfig.IBroadcastPermision;
import com.cytavel.startup.task.Task;

public class BundleLibraryTask extends Task {

    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public void run() {
        MiddleBundleLibrary.INSTANCE.setBroadcastPermision(new IBroadcastPermision() {
            @Override
            public String getAction() {
                return GlobalConfig.APP_INNER_BROADCAST_PERMISSION;
            }

            @Override
            public String getPermission() {
                return GlobalConfig.TCP_BROADCAST_PERMISSION;
            }
        });
    }
}
