/*
 * Gives the eco-taxi service its settings for each stage. Unlike the TCP-based siblings, each
 * EnvConfig here carries a full https API URL, an empty TCP host and port -1. The constructor
 * hands a fixed identifier, the tag and an H5Environment to the base class before registering with
 * the UpdateGateWayEnvManager singleton. The default API URL is derived by adding a suffix to the
 * base server URL.
 */
package com.cytavel.gateway.enviroment.ecotaxi;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class EcoTaxiEnvironment extends AbstractBaseServerEnvironment {
    public EcoTaxiEnvironment(String tag) {
        super("com.cytavel.ecotaxi",tag, new H5Environment(tag));
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.ECOTAXI.getBizType();
    }

    public boolean isDevEnv() {
        // Null-safe because the literal is the receiver: "dev", "devTest" and "fat" give true, and
        // any other tag, including null, gives false.
        return "dev".equals(tag) || "devTest".equals(tag) || "fat".equals(tag);
    }



    //重写，ecotaxi的接口都有/api
    @Override
    protected String getDefaultApiServerUrl(){
        return serverInfo.getDefaultServerUrl()+"/api";
    }

    //DEV
    @Override
    protected EnvConfig getDevConfig(){
        // DEV points at the same API host as FAT and differs only in its logging URL.
        return EnvConfig.create("https://fat-ecotaxiapi.gateway.example","",-1,"https://dev-ubt.gateway.example/yukon_logging");
    }

    //FAT
    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("https://fat-ecotaxiapi.gateway.example","",-1,"https://fat-ubt.gateway.example/yukon_logging");
    }

    //UAT
    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("https://uat-ecotaxiapi.gateway.example","",-1,"https://uat-ubt.gateway.example/yukon_logging");
    }

    //VUAT
    @Override
    protected EnvConfig getVuatConfig() {
        return EnvConfig.create("https://uat-ecotaxiapi.gateway.example","",-1,"https://uat-ubt.gateway.example/yukon_logging");
    }

    //PRE
    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("https://pre-ecotaxiapi.gateway.example","",-1,"https://pre-ubt.gateway.example/yukon_logging");
    }

    //PRODUCTION
    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("https://ecotaxiapi.gateway.example","",-1,"https://ubt.gateway.example/yukon_logging");
    }

}
