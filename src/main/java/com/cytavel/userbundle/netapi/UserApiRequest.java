/*
 * Base for user-module API requests: the one-argument constructor takes the server URL from the
 * shared user environment. Every request is tagged with system code "62", and the net callback
 * asks that environment to update.
 */
package com.cytavel.userbundle.netapi;

import android.content.Context;

import com.cytavel.corebundle.net.model.api.ApiRequest;
import com.cytavel.userbundle.environment.UserComponent;

public abstract class UserApiRequest<Data> extends ApiRequest<Data> {
    public UserApiRequest(String path) {
        this(path, UserComponent.getInstance().getEnvironment().getApiServerUrl());
    }

    public UserApiRequest(String path, String apiServerUrl) {
        super(path, apiServerUrl);
        setSystemCode("62");
    }

    @Override
    public void textNetCallback(Context context) {
        UserComponent.getInstance().getEnvironment().notifyUpdate();
    }
}
