/*
 * Describes the taxi backend to the shared environment base class. It pairs the backend with a
 * TaxiH5Environment instead of the plain H5Environment and registers the instance with
 * UpdateGateWayEnvManager once it is constructed. Unlike the other environments, its EnvConfig
 * entries give full https URLs, an empty second host and -1.
 */
package com.cytavel.gateway.enviroment.taxi;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;

public class TaxiEnvironment extends AbstractBaseServerEnvironment {
    public TaxiEnvironment(String env) {
        super("com.cytavel.taxi", env, new TaxiH5Environment(env));
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.TAXI.getBizType();
    }

    public boolean isDevEnv() {
        // Compares the tag case-sensitively with three names, so "fat" counts as a dev environment
        // here while "uat" or "Dev" do not. A null tag yields false because the constant is the
        // receiver of equals.
        if ("dev".equals(tag) || "devTest".equals(tag) || "fat".equals(tag)) {
            return true;
        }
        return false;
    }

    @Override
    protected String getDefaultApiServerUrl() {
        return serverInfo.getDefaultServerUrl() + "/api";
    }

    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create("https://dev-taxiapi.mobility.example", "", -1, "https://dev-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("https://fat-taxiapi.mobility.example", "", -1, "https://fat-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("https://uat-taxiapi.mobility.example", "", -1, "https://uat-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        return EnvConfig.create("https://uat-taxiapi.mobility.example", "", -1, "https://uat-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("https://pre-taxiapi.mobility.example", "", -1, "https://pre-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("https://taxiapi.mobility.example", "", -1, "https://ubt.mobility.example/yukon_logging");
    }
}
