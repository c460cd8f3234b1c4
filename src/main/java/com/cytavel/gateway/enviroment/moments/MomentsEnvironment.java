/*
 * Resolves the moments business module's server addresses from an environment tag: "dev",
 * "devTest", "fat", "uat", "vuat", "pre" or "pro". The constructor passes the module package, the
 * tag and an H5Environment for the same tag to AbstractBaseServerEnvironment, then registers with
 * UpdateGateWayEnvManager. getDefaultTcpServer and createDefaultServerInfo map tags to the same
 * mapi hosts, and unknown tags fall back to production. getDefaultApiServerUrl reuses
 * getDefaultTcpServer. The auth, H5 and server-name defaults are empty strings.
 */
package com.cytavel.gateway.enviroment.moments;

import com.cytavel.android.component.envrionment.storage.model.ServerInfo;
import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.EnvConfig;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.h5.H5Environment;

public class MomentsEnvironment extends AbstractBaseServerEnvironment {

    /**
     * Builds the H5Environment from the same tag, so web and API settings follow one environment.
     * The registration below runs only after the superclass constructor has finished.
     */
    public MomentsEnvironment(String tag){
        super("com.cytavel.moments", tag, new H5Environment(tag));
        UpdateGateWayEnvManager.getInstance().register(this); //注册gateway环境切换监听，以便gateway环境改变通知到改业务
    }
    @Override
    protected String getServerKey() {
        return BizTypeEnum.MOMENTS.getBizType();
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
                return "https://newdev-mapi.gateway.example/api";
            case "fat":
                return "https://fat-mapi.gateway.example/api";
            case "uat":
            case "vuat":
                return "https://uat-mapi.gateway.example/api";
            case "pre":
                return "https://pre-mapi.gateway.example/api";
            case "pro":
                return "https://mapi.gateway.example/api";
            default:
                return "https://mapi.gateway.example/api";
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
        // Starts from the production URL, so tags not listed keep it. "vuat" shares the uat URL,
        // matching the one returned by getDefaultTcpServer.
        ServerInfo serverInfo = new ServerInfo(modulePackageName, tag);
        String apiServerUrl = "https://mapi.gateway.example/api";
        switch (tag) {
            case "dev":
            case "devTest":
                apiServerUrl = "https://newdev-mapi.gateway.example/api";
                break;
            case "fat":
                apiServerUrl = "https://fat-mapi.gateway.example/api";
                break;
            case "uat":
            case "vuat":
                apiServerUrl = "https://uat-mapi.gateway.example/api";
                break;
            case "pre":
                apiServerUrl = "https://pre-mapi.gateway.example/api";
                break;
            // Assigns the value already set above, then falls into default, which only breaks, so
            // "pro" and unlisted tags end with the same URL.
            case "pro":
                apiServerUrl = "https://mapi.gateway.example/api";
            default:
                break;
        }
        serverInfo.setDefaultServerUrl(apiServerUrl);
        return serverInfo;
    }

    @Override
    protected EnvConfig getDevConfig() {
        return EnvConfig.create("https://newdev-mapi.gateway.example/api", "", -1, "https://dev-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getFatConfig() {
        return EnvConfig.create("https://fat-mapi.gateway.example/api", "", -1, "https://fat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getUatConfig() {
        return EnvConfig.create("https://uat-mapi.gateway.example/api", "", -1, "https://uat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getVuatConfig() {
        return EnvConfig.create("http://svc.legacy.example:8088/api", "", -1, "https://uat-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getPreConfig() {
        return EnvConfig.create("https://pre-mapi.gateway.example/api", "", -1, "https://pre-ubt.gateway.example/logging");
    }

    @Override
    protected EnvConfig getProConfig() {
        return EnvConfig.create("https://mapi.gateway.example/api", "", -1, "https://ubt.gateway.example/logging");
    }
}
