/*
 * Supplies the bike service's per-tier gateway settings. The constructor gives the base class the
 * bike package name, the environment name and an H5Environment built from the same name, then
 * registers the instance with the UpdateGateWayEnvManager singleton. Each tier method builds an
 * EnvConfig from that tier's bike host, TCP host, TCP port and ubt URL, in that argument order.
 */
package com.cytavel.gateway.enviroment.bike;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizPlatFormConfig;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.ServerPlatConfig;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class BikeEnvironment extends AbstractBaseServerEnvironment {

    public BikeEnvironment(String envName) {
        super(BizPlatFormConfig.bikePackage, envName, new H5Environment(envName));
        // Registration runs only after the base constructor returns, so the manager receives an
        // instance whose base state is already set.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.BIKE.getBizType();
    }

    @Override
    protected EnvConfig getDevConfig() {
        // The bike host is a bare hostname with no scheme, unlike the bus gateway URLs.
        return EnvConfig.create(ServerPlatConfig.bikeDev,
                ServerPlatConfig.tcpDev, ServerPlatConfig.tcpPortDev, ServerPlatConfig.ubtDev);
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create(ServerPlatConfig.bikeFat,
                ServerPlatConfig.tcpFat, ServerPlatConfig.tcpPortFat, ServerPlatConfig.ubtFat);
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create(ServerPlatConfig.bikeUat,
                ServerPlatConfig.tcpUat, ServerPlatConfig.tcpPortUat, ServerPlatConfig.ubtUat);
    }

    @Override
    protected EnvConfig getVuatConfig() {
        // Vuat uses the shared vuat api host rather than a bike-specific one.
        return EnvConfig.create(ServerPlatConfig.bikeVuat,
                ServerPlatConfig.tcpVuat, ServerPlatConfig.tcpPortVuat, ServerPlatConfig.ubtVuat);
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create(ServerPlatConfig.bikePre,
                ServerPlatConfig.tcpPre, ServerPlatConfig.tcpPortPre, ServerPlatConfig.ubtPre);
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create(ServerPlatConfig.bikePro,
                ServerPlatConfig.tcpPro, ServerPlatConfig.tcpPortPro, ServerPlatConfig.ubtPro);
    }
}
