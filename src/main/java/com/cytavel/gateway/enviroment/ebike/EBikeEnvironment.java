/*
 * Holds the e-bike service's connection settings for each stage. Construction passes a fixed
 * identifier, the tag and an H5Environment to the base class, then registers the instance with the
 * UpdateGateWayEnvManager singleton. Every stage method returns an EnvConfig of API host, TCP
 * host, port 8000 and logging URL. Unlike several sibling environments, this one has no isDevEnv
 * check.
 */
package com.cytavel.gateway.enviroment.ebike;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class EBikeEnvironment extends AbstractBaseServerEnvironment {


    public EBikeEnvironment(String tag) {
        super("com.cytavel.ebike",tag, new H5Environment(tag));
        // Registration follows the super call, so the manager receives an instance whose base
        // fields are already set.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.EBIKE.getBizType();
    }

    //DEV
    @Override
    protected EnvConfig getDevConfig(){
        return EnvConfig.create("dev-ebike.gateway.example","tcp.devhost.example",8000,"https://dev-ubt.gateway.example/yukon_logging");
    }

    //FAT
    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("fat-ebike.gateway.example","fat.tcp.transport.example",8000,"https://fat-ubt.gateway.example/yukon_logging");
    }

    //UAT
    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("uat-ebike.gateway.example","uat.tcp.transport.example",8000,"https://uat-ubt.gateway.example/yukon_logging");
    }

    //VUAT
    @Override
    protected EnvConfig getVuatConfig() {
        // VUAT shares the UAT logging URL while keeping its own API and TCP hosts.
        return EnvConfig.create("vuat-api.gateway.example","vuat.tcp.transport.example",8000,"https://uat-ubt.gateway.example/yukon_logging");
    }

    //PRE
    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("pre-ebike.gateway.example","pre-tcp.gateway.example",8000,"https://pre-ubt.gateway.example/yukon_logging");
    }

    //PRODUCTION
    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("ebike.gateway.example","tcp.transport.example",8000,"https://ubt.gateway.example/yukon_logging");
    }

}
