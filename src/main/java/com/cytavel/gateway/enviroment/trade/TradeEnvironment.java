/*
 * Describes the trading backend to the shared environment base class. The constructor supplies an
 * identifier string, the tag and an H5Environment, then registers the instance with the
 * UpdateGateWayEnvManager singleton. getDefaultApiServerUrl is not overridden, so the API base
 * address comes from the base class's own implementation. The six get…Config overrides supply the
 * EnvConfig values for each stage.
 */
package com.cytavel.gateway.enviroment.trade;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class TradeEnvironment extends AbstractBaseServerEnvironment {
    public TradeEnvironment(String tag) {
        super("com.cytavel.trading", tag, new H5Environment(tag));
        // Registering last means the manager receives the object only after the superclass
        // constructor has run.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.TRADE.getBizType();
    }

    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create("dev-trade.mobility.example", "legacy.keyhost.example", 8000, "https://dev-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("fat-trade.mobility.example", "fat.tcp.transit.example", 8000, "https://fat-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("uat-trade.mobility.example", "uat.tcp.transit.example", 8000, "https://uat-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        // Unlike the switch-power environment, vuat here has its own API host while it shares the
        // uat logging address.
        return EnvConfig.create("vuat-trade.mobility.example", "vuat.tcp.transit.example",8000,"https://uat-ubt.mobility.example/yukon_logging" );
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("pre-trade.mobility.example", "pre-tcp.mobility.example", 8000, "https://pre-ubt.mobility.example/yukon_logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("trade.mobility.example", "tcp.transit.example", 8000, "https://ubt.mobility.example/yukon_logging");
    }
}
