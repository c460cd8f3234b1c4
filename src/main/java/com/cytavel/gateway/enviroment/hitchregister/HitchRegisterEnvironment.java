/*
 * Sets up the driver-recruitment gateway addresses per environment tag, following the same pattern
 * as the hitch environment but under the key com.cytavel.hitchregistergw. It pairs with the shared
 * H5Environment, so its H5 base URL is the ebikeH5Url constant and not the hitch H5 one. The
 * constructor registers the instance with the UpdateGateWayEnvManager singleton once super has
 * finished. Each config has an HTTPS host, an empty string and -1, and getDefaultApiServerUrl adds
 * /api.
 */
package com.cytavel.gateway.enviroment.hitchregister;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

/**
 * 招募环境
 */
public class HitchRegisterEnvironment extends AbstractBaseServerEnvironment {


    public HitchRegisterEnvironment(String tag) {

        super("com.cytavel.hitchregistergw", tag, new H5Environment(tag));
        // Called after super, so the registered object already has its tag and H5 environment.
        UpdateGateWayEnvManager.getInstance().register(this);

    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.HICTHREGISTERGW.getBizType();
    }

    // 是否是测试(开发、fat)环境
    public boolean isTestEnv() {
        // True only for dev, devTest and fat; a null tag gives false.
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
        // Dev points at the fat gateway host; only the logging URL differs from getFatConfig.
        return EnvConfig.create("https://fat-hitchregistergw.ride.example", "", -1,
                "https://dev-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("https://fat-hitchregistergw.ride.example", "", -1,
                "https://fat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("https://uat-hitchregistergw.ride.example", "", -1,
                "https://uat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        // vuat uses the same gateway and logging hosts as uat.
        return EnvConfig.create("https://uat-hitchregistergw.ride.example", "", -1,
                "https://uat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("https://pre-hitchregistergw.ride.example", "", -1,
                "https://pre-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("https://hitchregistergw.ride.example", "", -1,
                "https://ubt.ride.example/yukon_logging");
    }
}
