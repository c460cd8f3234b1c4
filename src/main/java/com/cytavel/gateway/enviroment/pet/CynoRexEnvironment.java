/*
 * Maps an environment tag to the pet module's API and logging addresses through
 * AbstractBaseServerEnvironment, under package "com.cytavel.pet" and BizTypeEnum.PET. Two tag
 * switches give matching defaults: getDefaultTcpServer returns a URL directly, and
 * createDefaultServerInfo stores one in a new ServerInfo. The getXxxConfig methods give the
 * per-stage EnvConfig. The auth, H5 and server-name defaults are left empty.
 */
package com.cytavel.gateway.enviroment.pet;

import com.cytavel.android.component.envrionment.storage.model.ServerInfo;
import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class CynoRexEnvironment extends AbstractBaseServerEnvironment {

    /**
     * Passes an H5Environment built from the same tag to the superclass, then registers this
     * instance with the UpdateGateWayEnvManager singleton once construction of the base part is
     * complete.
     */
    public CynoRexEnvironment(String tag){
        super("com.cytavel.pet", tag, new H5Environment(tag));
        UpdateGateWayEnvManager.getInstance().register(this); //注册gateway环境切换监听，以便gateway环境改变通知到改业务
    }

    @Override
    protected String getServerKey() {
        return BizTypeEnum.PET.getBizType();
    }

    @Override
    public String getAuthServerUrl() {
        return "";
    }

    @Override
    protected String getDefaultApiServerUrl() {
        return getDefaultTcpServer();
    }

    @Override
    protected String getDefaultAuthServerUrl() {
        return "";
    }

    @Override
    public String getDefaultTcpServer() {
        switch (tag) {
            case "dev":
            case "devTest":
                return "https://newdev-pet.gateway.example/api";
            case "fat":
                return "https://fat-pet.gateway.example/api";
            case "uat":
            case "vuat":
                return "https://uat-pet.gateway.example/api";
            case "pre":
                return "https://pre-pet.gateway.example/api";
            case "pro":
                return "https://pet.gateway.example/api";
            default:
                return "https://pet.gateway.example/api";
        }
    }

    @Override
    public String getDefaultH5Url() {
        return "";
    }

    @Override
    public String getDefaultServerName() {
        return "";
    }

    @Override
    protected ServerInfo createDefaultServerInfo() {
        // Starts from the production URL. "vuat" shares the uat host, matching
        // getDefaultTcpServer.
        ServerInfo serverInfo = new ServerInfo(modulePackageName, tag);
        String apiServerUrl = "https://pet.gateway.example/api";
        switch (tag) {
            case "dev":
            case "devTest":
                apiServerUrl = "https://newdev-pet.gateway.example/api";
                break;
            case "fat":
                apiServerUrl = "https://fat-pet.gateway.example/api";
                break;
            case "uat":
            case "vuat":
                apiServerUrl = "https://uat-pet.gateway.example/api";
                break;
            case "pre":
                apiServerUrl = "https://pre-pet.gateway.example/api";
                break;
            // The assignment repeats the starting value and falls through to default's break, so
            // "pro" behaves the same as any unlisted tag.
            case "pro":
                apiServerUrl = "https://pet.gateway.example/api";
            default:
                break;
        }
        serverInfo.setDefaultServerUrl(apiServerUrl);
        return serverInfo;
    }

    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create("https://newdev-pet.gateway.example/api", "", -1, "https://dev-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("https://fat-pet.gateway.example/api", "", -1, "https://fat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("https://uat-pet.gateway.example/api", "", -1, "https://uat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        return EnvConfig.create("http://svc.legacy.example:8088/api", "", -1, "https://uat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("https://pre-pet.gateway.example/api", "", -1, "https://pre-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("https://pet.gateway.example/api", "", -1, "https://ubt.gateway.example/logging");
    }
}
