/*
 * Sets up the life service addresses for each environment tag under the key com.cytavel.life,
 * pairing with the shared H5Environment and registering the instance with UpdateGateWayEnvManager.
 * Unlike the HTTPS-only configs, each EnvConfig here carries a bare API host name without a
 * scheme, a TCP gateway host, port 8000 and a logging URL. The class has no getDefaultApiServerUrl
 * override, so it adds no /api suffix of its own.
 */
package com.cytavel.gateway.enviroment.life;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

/**
 * 生活环境
 */
public class LifeEnvironment extends AbstractBaseServerEnvironment {

    public LifeEnvironment(String tag){
        super("com.cytavel.life", tag, new H5Environment(tag));
        // Runs after super so the manager registers a fully built base part.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.LIFE.getBizType();
    }

    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create("dev-local-life.ride.example", "dev.tcp.gateway.example", 8000,
                "https://dev-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("fat-local-life.ride.example", "fat.tcp.gateway.example", 8000,
                "https://fat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("uat-local-life.ride.example", "uat.tcp.gateway.example", 8000,
                "https://uat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        // vuat keeps the uat API and logging hosts but has its own vuat TCP host.
        return EnvConfig.create("uat-local-life.ride.example", "vuat.tcp.gateway.example", 8000,
                "https://uat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        // pre takes its TCP host from the ride.example domain and not from the gateway domain the
        // other tags use.
        return EnvConfig.create("pre-local-life.ride.example", "pre-tcp.ride.example", 8000,
                "https://pre-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("local-life.ride.example", "tcp.gateway.example", 8000,
                "https://ubt.ride.example/yukon_logging");
    }
}
