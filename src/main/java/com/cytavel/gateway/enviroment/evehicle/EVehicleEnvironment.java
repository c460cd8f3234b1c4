/*
 * Holds the e-vehicle service's hosts for each stage. It differs from its siblings by pairing the
 * base environment with EveH5Environment rather than the shared H5Environment. After the base
 * constructor receives the identifier, tag and that H5 environment, the instance registers itself
 * with the UpdateGateWayEnvManager singleton. Each stage override then returns an EnvConfig of API
 * host, TCP host, port 8000 and logging URL.
 */
package com.cytavel.gateway.enviroment.evehicle;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;

public class EVehicleEnvironment extends AbstractBaseServerEnvironment {


    public EVehicleEnvironment(String tag) {
        super("com.cytavel.evehicle", tag, new EveH5Environment(tag));
        // Registration runs after super returns, so the manager gets an instance whose base
        // fields, including the EveH5Environment, are already set.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.EVEHICLE.getBizType();
    }

    public boolean isDevEnv() {
        // True only for the tags "dev", "devTest" and "fat"; a null tag gives false rather than an
        // exception.
        return "dev".equals(tag) || "devTest".equals(tag) || "fat".equals(tag);
    }

    //DEV
    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create("newdev-rapi.gateway.example", "tcp.devhost.example", 8000, "https://dev-ubt.gateway.example/yukon_logging");
    }

    //FAT
    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("fat-rapi.gateway.example", "fat.tcp.transport.example", 8000, "https://fat-ubt.gateway.example/yukon_logging");
    }

    //UAT
    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("uat-rapi.gateway.example", "uat.tcp.transport.example", 8000, "https://uat-ubt.gateway.example/yukon_logging");
    }

    //VUAT
    @Override
    protected EnvConfig getVuatConfig() {
        // VUAT reuses the UAT API host and logging URL and differs from UAT only in its TCP host.
        return EnvConfig.create("uat-rapi.gateway.example", "vuat.tcp.transport.example", 8000, "https://uat-ubt.gateway.example/yukon_logging");
    }

    //PRE
    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("pre-rapi.gateway.example", "pre-tcp.gateway.example", 8000, "https://pre-ubt.gateway.example/yukon_logging");
    }

    //PRODUCTION
    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("rapi.gateway.example", "tcp.transport.example", 8000, "https://ubt.gateway.example/yukon_logging");
    }


}
