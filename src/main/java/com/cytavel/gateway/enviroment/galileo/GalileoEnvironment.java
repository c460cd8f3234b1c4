/*
 * Provides the connection settings for each stage of the service keyed by the GALILEO business
 * type. The constructor builds the base environment from a fixed identifier, the tag and an
 * H5Environment, then registers the instance with the UpdateGateWayEnvManager singleton. Every
 * stage override returns an EnvConfig of API host, TCP host, port 8000 and logging URL.
 */
package com.cytavel.gateway.enviroment.galileo;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class GalileoEnvironment extends AbstractBaseServerEnvironment {


    public GalileoEnvironment(String tag) {
        super("com.cytavel.galileo", tag,new H5Environment(tag));
        // Registration comes after super returns, so the base fields are set when the manager
        // receives the instance.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.GALILEO.getBizType();
    }


    //DEV
    @Override
    protected EnvConfig getDevConfig(){
        // DEV through PRE use API hosts on the gateway-cn domain, while production switches to the
        // gateway domain.
        return EnvConfig.create("dev-abapi.gateway-cn.example","tcp.devhost.example",8000,"https://dev-ubt.gateway.example/yukon_logging");
    }

    //FAT
    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("fat-abapi.gateway-cn.example","fat.tcp.transport.example",8000,"https://fat-ubt.gateway.example/yukon_logging");
    }

    //UAT
    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("uat-abapi.gateway-cn.example","uat.tcp.transport.example",8000,"https://uat-ubt.gateway.example/yukon_logging");
    }

    //VUAT
    @Override
    protected EnvConfig getVuatConfig() {
        // VUAT reuses the UAT API host and logging URL and keeps its own TCP host.
        return EnvConfig.create("uat-abapi.gateway-cn.example","vuat.tcp.transport.example",8000,"https://uat-ubt.gateway.example/yukon_logging");
    }

    //PRE
    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("pre-abapi.gateway-cn.example","pre-tcp.gateway.example",8000,"https://pre-ubt.gateway.example/yukon_logging");
    }

    //PRODUCTION
    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("abapi.gateway.example","tcp.transport.example",8000,"https://ubt.gateway.example/yukon_logging");
    }

}
