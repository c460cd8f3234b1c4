/*
 * Sets up location service addresses for each environment tag under the key com.cytavel.location,
 * pairing with the shared H5Environment and registering the instance with UpdateGateWayEnvManager.
 * Each config has an HTTPS host, an empty string, -1 and a logging URL, and getDefaultApiServerUrl
 * adds /api to the base default. The API hosts for dev, fat and pro sit in the ride.example
 * domain, while uat, vuat and pre use ride-cn.example.
 */
package com.cytavel.gateway.enviroment.location;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

/**
 * 定位环境
 */
public class LocationEnvironment extends AbstractBaseServerEnvironment {
    public LocationEnvironment(String tag) {
        super("com.cytavel.location", tag, new H5Environment(tag));
        // Registration comes after super, so the manager sees the tag and H5 environment already
        // set.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.LOCATION.getBizType();
    }

    // 是否是测试(开发、fat)环境
    public boolean isTestEnv() {
        // True only for dev, devTest and fat; a null tag gives false without an exception.
        return "dev".equals(tag) || "devTest".equals(tag)
                || "fat".equals(tag);
    }

    @Override
    protected String getDefaultApiServerUrl() {
        // 默认服务地址 + /api
        return serverInfo.getDefaultServerUrl() + "/api";
    }

    @Override
    protected EnvConfig getDevConfig() {
        // Dev shares the fat API host; only the logging URL differs.
        return EnvConfig.create("https://fat-location-based-services.ride.example", "", -1,
                "https://dev-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("https://fat-location-based-services.ride.example", "", -1,
                "https://fat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        // From uat onward the API host moves to the ride-cn.example domain, and only the logging
        // host stays under ride.example.
        return EnvConfig.create("https://uat-location-based-services.ride-cn.example", "", -1,
                "https://uat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        return EnvConfig.create("https://uat-location-based-services.ride-cn.example", "", -1,
                "https://uat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("https://pre-location-based-services.ride-cn.example", "", -1,
                "https://pre-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("https://location-based-services.ride.example", "", -1,
                "https://ubt.ride.example/yukon_logging");
    }
}
