/*
 * Supplies the bus service's per-tier gateway settings in the same way as the bike environment,
 * registering with UpdateGateWayEnvManager after the base constructor, but without a TCP channel.
 * It also builds the default API URL from its H5Environment and offers a check for development
 * tags.
 */
package com.cytavel.gateway.enviroment.bus;

import com.cytavel.gateway.basic.environment.AbstractBaseH5Environment;
import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizPlatFormConfig;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.ServerPlatConfig;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class BusEnvironment extends AbstractBaseServerEnvironment {

    public BusEnvironment(String enve) {
        super(BizPlatFormConfig.busPackage, enve, new H5Environment(enve));
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.BUS.getBizType();
    }

    public boolean isDevEnvironment() {
        // Returns true only for the tags dev, devTest and fat. A null tag or any other tag, such
        // as uat, gives false, because equals is called on the literals.
        return "dev".equals(tag) || "devTest".equals(tag) || "fat".equals(tag);
    }

    @Override
    protected String getDefaultApiServerUrl() {
        return ((AbstractBaseH5Environment) getH5Environment()).getApiBaseUrl() + "/api";
    }

    // bus uses no TCP channel, hence empty host and port -1
    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create(ServerPlatConfig.busDev,
                "", -1, ServerPlatConfig.ubtDev);
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create(ServerPlatConfig.busFat,
                "", -1, ServerPlatConfig.ubtFat);
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create(ServerPlatConfig.busUat,
                "", -1, ServerPlatConfig.ubtUat);
    }

    @Override
    protected EnvConfig getVuatConfig() {
        // Vuat reads busUat rather than busVuat. Both hold the same URL, so changing busVuat alone
        // leaves this tier unchanged.
        return EnvConfig.create(ServerPlatConfig.busUat,
                "", -1, ServerPlatConfig.ubtVuat);
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create(ServerPlatConfig.busPre,
                "", -1, ServerPlatConfig.ubtPre);
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create(ServerPlatConfig.busPro,
                "", -1, ServerPlatConfig.ubtPro);
    }
}
