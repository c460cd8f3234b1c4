/*
 * Sets up marketing API addresses for each environment tag under the key com.cytavel.marketing,
 * pairing with the shared H5Environment and registering the instance with UpdateGateWayEnvManager.
 * As in the life environment, each EnvConfig holds a bare host without a scheme, a TCP gateway
 * host, port 8000 and a logging URL, and it has no /api override. It keeps the isTestEnv check the
 * HTTPS-based environments have.
 */
package com.cytavel.gateway.enviroment.marketing;

import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

/**
 * 营销环境
 */
public class MarketingEnvironment extends AbstractBaseServerEnvironment {
    public MarketingEnvironment(String tag) {
        super("com.cytavel.marketing", tag, new H5Environment(tag));
        // Registers only after super has built the base part; each new instance registers again.
        UpdateGateWayEnvManager.getInstance().register(this);
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.MARKETING.getBizType();
    }

    // 是否是测试(开发、fat)环境
    public boolean isTestEnv() {
        // True only for dev, devTest and fat; uat, vuat, pre, pro and null all give false.
        return "dev".equals(tag) || "devTest".equals(tag)
                || "fat".equals(tag);
    }

    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create("dev-marketingapi.ride.example", "dev.tcp.gateway.example", 8000,
                "https://dev-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("fat-marketingapi.ride.example", "fat.tcp.gateway.example", 8000,
                "https://fat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("uat-marketingapi.ride.example", "uat.tcp.gateway.example", 8000,
                "https://uat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        // vuat has its own API and TCP hosts but logs to the uat logging URL.
        return EnvConfig.create("vuat-marketingapi.ride.example", "vuat.tcp.gateway.example", 8000,
                "https://uat-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        // pre takes its TCP host from the ride.example domain and not from the gateway domain.
        return EnvConfig.create("pre-marketingapi.ride.example", "pre-tcp.ride.example", 8000,
                "https://pre-ubt.ride.example/yukon_logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("marketingapi.ride.example", "tcp.gateway.example", 8000,
                "https://ubt.ride.example/yukon_logging");
    }
}
