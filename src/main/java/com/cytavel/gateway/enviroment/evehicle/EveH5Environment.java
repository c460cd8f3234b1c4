/*
 * Provides the e-vehicle H5 environment, whose API base URL is a fixed address that ignores the
 * tag.
 */
package com.cytavel.gateway.enviroment.evehicle;

import com.cytavel.gateway.basic.environment.AbstractBaseH5Environment;

public class EveH5Environment extends AbstractBaseH5Environment {
    public EveH5Environment(String tag) {
        super("com.cytavel.evehicle", tag);
    }

    @Override
    public String getApiBaseUrl() {
        return "https://m.gateway.example/AppRentH5Web/";
    }
}
