/*
 * H5 environment for the given env and business name whose API base URL is always
 * AppH5Config.EBIKE_H5_URL.
 */
package com.cytavel.atlas.environment.h5;

import com.cytavel.bundlelibrary.environment.AbstractBaseH5Environment;

/**
 * h5 environment
 */
public class AppH5Environment extends AbstractBaseH5Environment {

    public AppH5Environment(String env,String businessName) {
        super(businessName, env);
    }

    @Override
    protected String getApiBaseUrl() {
        return AppH5Config.EBIKE_H5_URL;
    }
}
