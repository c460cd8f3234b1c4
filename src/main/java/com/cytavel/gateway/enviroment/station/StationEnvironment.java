/*
 * Gives the station module its per-stage API and logging addresses via
 * AbstractBaseServerEnvironment, keyed by BizTypeEnum.STATION. The constructor pairs it with an
 * H5Environment for the same tag and registers it with UpdateGateWayEnvManager. The default API
 * URL is built from the inherited serverInfo instead of a tag switch. isTestEnvironment classifies
 * the tag.
 */
package com.cytavel.gateway.enviroment.station;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class StationEnvironment extends AbstractBaseServerEnvironment {

    public StationEnvironment(String tag){
        super("com.cytavel.station", tag, new H5Environment(tag));
        UpdateGateWayEnvManager.getInstance().register(this); //注册gateway环境切换监听，以便gateway环境改变通知到改业务
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.STATION.getBizType();
    }

    /**
     * True only for "dev", "devTest" and "fat"; uat, vuat, pre, pro and a null tag give false,
     * because the literal is the receiver of equals.
     */
    public boolean isTestEnvironment() {
        return "dev".equals(tag) || "devTest".equals(tag) || "fat".equals(tag);
    }

    @Override
    protected String getDefaultApiServerUrl() {
        // Appends "/api" to whatever default URL the inherited serverInfo holds, so the result
        // follows that stored value rather than the tag.
        return serverInfo.getDefaultServerUrl() + "/api";
    }

    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create("https://dev-stationapi.gateway.example/api", "", -1, "https://dev-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("https://fat-stationapi.gateway.example/api", "", -1, "https://fat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("https://uat-stationapi.gateway.example/api", "", -1, "https://uat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        return EnvConfig.create("https://uat-stationapi.gateway.example/api", "", -1, "https://uat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("https://pre-stationapi.gateway.example/api", "", -1, "https://pre-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("https://stationapi.gateway.example/api", "", -1, "https://ubt.gateway.example/logging");
    }
}
