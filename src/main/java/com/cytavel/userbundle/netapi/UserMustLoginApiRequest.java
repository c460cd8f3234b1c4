/*
 * Base for user API requests that need a logged-in user: the server URL comes from the user
 * environment at construction, system code "62" is set next, and the net callback triggers an
 * environment update.
 */
package com.cytavel.userbundle.netapi;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.userbundle.environment.UserComponent;

public abstract class UserMustLoginApiRequest<Data> extends MustLoginApiRequest<Data> {
    public static final String TAG = "BikeMustLoginApiRequest";

    public UserMustLoginApiRequest(String path) {
        super(path, UserComponent.getInstance().getEnvironment().getApiServerUrl());
        setSystemCode("62");
    }

    @Override
    public void textNetCallback(Context context) {
        UserComponent.getInstance().getEnvironment().notifyUpdate();
    }
}
