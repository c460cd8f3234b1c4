/*
 * Supplies the change-battery service's connection settings for each stage. The constructor builds
 * the base environment from a fixed package-style identifier, the caller's tag and an
 * H5Environment for the same tag, then registers the instance with the UpdateGateWayEnvManager
 * singleton. Each stage override returns an EnvConfig built from an API host, a TCP host, port
 * 8000 and a logging URL.
 */
package com.cytavel.gateway.enviroment.changebattery;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class CBEnvironment extends AbstractBaseServerEnvironment {


    public CBEnvironment(String tag) {
        super("com.cytavel.changebattery", tag, new H5Environment(tag));
        // Registration runs after super returns, so the instance handed to the manager already
        // holds the tag and H5 environment passed up.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.SWITCHPOWER.getBizType();
    }

    public boolean isDevEnv() {
        // The literal is the receiver of equals, so a null tag gives false instead of an
        // exception. "fat" also counts as dev here: a tag of "fat" returns true, while "uat"
        // returns false.
        return "dev".equals(tag) || "devTest".equals(tag) || "fat".equals(tag);
    }

    //DEV
    @Override
    protected EnvConfig getDevConfig(){
        return EnvConfig.create("dev-switchpowerapi.gateway.example","tcp.devhost.example",8000,"https://dev-ubt.gateway.example/yukon_logging");
    }

    //FAT
    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("fat-switchpowerapi.gateway.example","fat.tcp.transport.example",8000,"https://fat-ubt.gateway.example/yukon_logging");
    }

    //UAT
    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("uat-switchpowerapi.gateway.example","uat.tcp.transport.example",8000,"https://uat-ubt.gateway.example/yukon_logging");
    }

    //VUAT
    @Override
    protected EnvConfig getVuatConfig() {
        // VUAT has its own API and TCP hosts but reuses the UAT logging URL.
        return EnvConfig.create("vuat-switchpowerapi.gateway.example","vuat.tcp.transport.example",8000,"https://uat-ubt.gateway.example/yukon_logging");
    }

    //PRE
    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("pre-switchpowerapi.gateway.example","pre-tcp.gateway.example",8000,"https://pre-ubt.gateway.example/yukon_logging");
    }

    //PRODUCTION
    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("switchpowerapi.gateway.example","tcp.transport.example",8000,"https://ubt.gateway.example/yukon_logging");
    }
}
