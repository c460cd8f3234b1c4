/*
 * Supplies per-stage addresses for the user-platform module under package "com.cytavel.userform".
 * Unlike the sibling environments, it overrides no default-URL methods, and each EnvConfig gets a
 * scheme-less host, a second host and 8000. The constructor wires an H5Environment for the same
 * tag and registers with UpdateGateWayEnvManager.
 */
package com.cytavel.gateway.enviroment.platform;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class UserPlatEnvironment extends AbstractBaseServerEnvironment {

    public UserPlatEnvironment(String tag) {
        super("com.cytavel.userform", tag, new H5Environment(tag));
        UpdateGateWayEnvManager.getInstance().register(this); //注册gateway环境切换监听，以便gateway环境改变通知到改业务
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.PLATFORM.getBizType();
    }

    /**
     * The cast relies on the constructor having passed an H5Environment to the superclass; any
     * other type returned by getH5Environment would throw ClassCastException.
     */
    public H5Environment getH5Environment3() {
        return (H5Environment) getH5Environment();
    }

    /**
     * Returns false for every tag.
     */
    public boolean isUserFormEnabled() {
        return false;
    }

    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create("newdev-api.gateway.example", "svc.legacy.example", 8000, "https://dev-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        // fat, uat and pre take their first host from the gateway-cn domain, while dev, vuat and
        // pro use gateway.example.
        return EnvConfig.create("fat-api.gateway-cn.example", "fat.tcp.tcpnet.example", 8000, "https://fat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("uat-api.gateway-cn.example", "uat.tcp.tcpnet.example", 8000, "https://uat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        return EnvConfig.create("vuat-api.gateway.example", "vuat.tcp.tcpnet.example", 8000, "https://uat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("pre-api.gateway-cn.example", "pre-tcp.gateway.example", 8000, "https://pre-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("api.gateway.example", "tcp.tcpnet.example", 8000, "https://ubt.gateway.example/logging");
    }
}
