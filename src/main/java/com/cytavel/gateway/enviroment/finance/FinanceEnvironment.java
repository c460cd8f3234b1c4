/*
 * Supplies the finance service's connection settings for each stage. The constructor passes a
 * fixed identifier, the tag and an H5Environment to the base class, then registers the instance
 * with the UpdateGateWayEnvManager singleton. Each stage override returns an EnvConfig of API
 * host, TCP host, port 8000 and logging URL. The default API URL is taken unchanged from the base
 * class.
 */
package com.cytavel.gateway.enviroment.finance;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class FinanceEnvironment extends AbstractBaseServerEnvironment {


    public FinanceEnvironment(String tag) {
        super("com.cytavel.finance", tag,new H5Environment(tag));
        // Registration follows the super call, so the registered instance already carries its tag
        // and H5 environment.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.FINANCE.getBizType();
    }


    @Override
    protected String getDefaultApiServerUrl(){
        // Delegates straight to the base implementation, so the result matches what the class
        // would return without this override.
        return super.getDefaultApiServerUrl();
    }



    //DEV
    @Override
    protected EnvConfig getDevConfig(){
        // DEV is the only stage here whose API host is on the gateway-cn domain; FAT and every
        // later stage use the gateway domain.
        return EnvConfig.create("dev-gwfinance.gateway-cn.example","tcp.devhost.example",8000,"https://dev-ubt.gateway.example/yukon_logging");
    }

    //FAT
    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("fat-gwfinance.gateway.example","fat.tcp.transport.example",8000,"https://fat-ubt.gateway.example/yukon_logging");
    }

    //UAT
    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("uat-gwfinance.gateway.example","uat.tcp.transport.example",8000,"https://uat-ubt.gateway.example/yukon_logging");
    }

    //VUAT
    @Override
    protected EnvConfig getVuatConfig() {
        // VUAT shares the UAT API host and logging URL; only the TCP host differs.
        return EnvConfig.create("uat-gwfinance.gateway.example","vuat.tcp.transport.example",8000,"https://uat-ubt.gateway.example/yukon_logging");
    }

    //PRE
    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("pre-gwfinance.gateway.example","pre-tcp.gateway.example",8000,"https://pre-ubt.gateway.example/yukon_logging");
    }

    //PRODUCTION
    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("gwfinance.gateway.example","tcp.transport.example",8000,"https://ubt.gateway.example/yukon_logging");
    }


}
