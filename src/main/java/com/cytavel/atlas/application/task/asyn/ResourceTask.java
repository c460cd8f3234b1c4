/*
 * Startup task, reported as needWait, that installs an IAppResource in HelloAppResourceHolder. Its
 * icon getter returns the app's launcher drawable resource ID.
 */
package com.cytavel.atlas.application.task.asyn;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.main.appresource.HelloAppResourceHolder;
import com.cytavel.bundlelibrary.business.main.appresource.IAppResource;
import com.cytavel.startup.task.Task;

public class ResourceTask extends Task {

    private void initResource() {
        HelloAppResourceHolder.INSTANCE.setAppResource(new IAppResource() {

            @Override
            public int getIconRes() {
                return R.drawable.hello_bike_ic_launcher;
            }

        });
    }

    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public void run() {
        initResource();
    }
}
