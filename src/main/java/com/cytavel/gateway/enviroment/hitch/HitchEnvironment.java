/*
 * Sets up the hitch service's server addresses for each environment tag. The constructor hands the
 * base class the key com.cytavel.hitch, the tag and a HitchH5Environment built from the same tag,
 * then registers the instance with the UpdateGateWayEnvManager singleton. Each getXxxConfig
 * override returns an EnvConfig holding an HTTPS API host, an empty string, -1 and a logging URL
 * for one environment name. getDefaultApiServerUrl appends /api to the base default server URL.
 */
package com.cytavel.gateway.enviroment.hitch;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;

/**
 * 拼车环境
 */
public class HitchEnvironment extends AbstractBaseServerEnvironment {
    public HitchEnvironment(String tag) {
        super("com.cytavel.hitch", tag, new HitchH5Environment(tag));
        // Registration runs only after super has returned, so the manager gets an object whose
        // base part is built; each new instance registers again.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.HITCH.getBizType();
    }

    // 是否是测试(开发、fat)环境
    public boolean isTestEnv() {
        // True only for dev, devTest and fat; calling equals on the literal gives false instead of
        // NullPointerException when tag is null.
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
        // Dev has its own newdev host; the empty string and -1 fill the slots that Life and
        // Marketing use for a TCP host and port 8000.
        return EnvConfig.create("https://newdev-taxigw.ride.example", "", -1,
                "https://dev-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("https://fat-taxiapi.ride.example", "", -1,
                "https://fat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("https://uat-taxiapi.ride.example", "", -1,
                "https://uat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        // vuat reuses the uat API and logging addresses exactly.
        return EnvConfig.create("https://uat-taxiapi.ride.example", "", -1,
                "https://uat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("https://pre-taxiapi.ride.example", "", -1,
                "https://pre-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("https://taxiapi.ride.example", "", -1,
                "https://ubt.ride.example/yukon_logging");
    }
}
