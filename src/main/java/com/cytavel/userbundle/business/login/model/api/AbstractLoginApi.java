/*
 * Base for login requests: subclasses give only an API name, the server URL comes from the
 * environment, and system code "62" is set.
 */
package com.cytavel.userbundle.business.login.model.api;

import com.cytavel.userbundle.environment.UserComponent;
import com.cytavel.userbundle.netapi.UserApiRequest;

public abstract class AbstractLoginApi<Data> extends UserApiRequest<Data> {

    public AbstractLoginApi(String apiName) {
        super(apiName, UserComponent.getInstance().getEnvironment().getApiServerUrl());
        setSystemCode("62");
    }
}
