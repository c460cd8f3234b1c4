package com.cytavel.gateway.enviroment.hitch;

import com.cytavel.gateway.basic.environment.AbstractBaseH5Environment;
import com.cytavel.gateway.enviroment.h5.H5Config;

/**
 * 拼车H5 环境
 */
public class HitchH5Environment extends AbstractBaseH5Environment {

    public HitchH5Environment(String tag) {
        super("com.cytavel.hitch", tag);
    }

    @Override
    public String getApiBaseUrl() {
        // Hitch pages resolve against the hitch H5 path rather than the shared e-bike one.
        return H5Config.hitchH5Url;
    }
}
