/*
 * Describes the switch-power async backend to the shared environment base class. The constructor
 * passes the superclass an identifier string, the tag and an H5Environment built for the same tag,
 * then registers the instance with the UpdateGateWayEnvManager singleton. Each get…Config override
 * returns an EnvConfig for one stage. getDefaultApiServerUrl builds the API base address from
 * serverInfo.
 */
package com.cytavel.gateway.enviroment.switchpowerasync;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class SwitchPowerAsyncEnvironment extends AbstractBaseServerEnvironment {

    public SwitchPowerAsyncEnvironment(String tag) {
        super("com.cytavel.switchpowerasync", tag, new H5Environment(tag));
        // Registration runs after super() returns, so the manager receives an instance whose
        // base-class setup has already completed.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.SWITCHPOWERASYNC.getBizType();
    }

    @Override
    protected String getDefaultApiServerUrl() {
        return "https://" + serverInfo.getDefaultServerUrl() + "/switchpower/async";
    }

    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create("dev-switchpowerapi.mobility.example", "legacy.keyhost.example", 8000, "https://dev-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("fat-switchpowerapi.mobility.example", "fat.tcp.transit.example", 8000, "https://fat-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("uat-switchpowerapi.mobility.example", "uat.tcp.transit.example", 8000, "https://uat-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        // The vuat stage reuses the uat API and logging addresses and differs only in its second
        // host.
        return EnvConfig.create("uat-switchpowerapi.mobility.example", "vuat.tcp.transit.example", 8000, "https://uat-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("pre-switchpowerapi.mobility.example", "pre-tcp.mobility.example", 8000, "https://pre-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("switchpowerapi.mobility.example", "tcp.transit.example", 8000, "https://ubt.mobility.example/yukon_logging");
    }
}
