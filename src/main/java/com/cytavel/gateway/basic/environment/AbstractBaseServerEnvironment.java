/*
 * Supplies default server settings for one environment tag by asking the subclass for a
 * per-environment EnvConfig. Each tag-based method maps dev and devTest to the dev config, the
 * other five known tags to their own config, and anything else to the production config. A null
 * config yields an empty string, or a ServerInfo with no URL, host or port set. loadServerInfo()
 * stores the built ServerInfo in the inherited serverInfo field, which the default API and auth
 * URL methods read, so it must run first. ensureServerInfo() goes through the shared
 * UpdateGateWayEnvManager, matching environments by getServerKey().
 */
package com.cytavel.gateway.basic.environment;

import com.cytavel.android.component.envrionment.AbstractAppEnvironment;
import com.cytavel.android.component.envrionment.h5.AbstractH5Environment;
import com.cytavel.android.component.envrionment.storage.model.ServerInfo;

public abstract class AbstractBaseServerEnvironment extends AbstractAppEnvironment {

    public AbstractBaseServerEnvironment(String modulePackageName, String tag, AbstractH5Environment h5Environment) {
        super(modulePackageName, tag, h5Environment);
    }

    /**
     * 环境匹配的key
     */
    protected String getServerKey() {
        // With this empty default the manager's lookups reject the key at once, so
        // ensureServerInfo() does nothing unless a subclass returns a non-empty key.
        return "";
    }

    protected abstract EnvConfig getDevConfig();

    protected abstract EnvConfig getFatConfig();

    protected abstract EnvConfig getUatConfig();

    protected abstract EnvConfig getVuatConfig();

    protected abstract EnvConfig getPreConfig();

    protected abstract EnvConfig getProConfig();

    @Override
    protected String getDefaultApiServerUrl() {
        return "https://" + serverInfo.getDefaultServerUrl() + "/api";
    }

    @Override
    protected String getDefaultAuthServerUrl() {
        return "https://" + serverInfo.getDefaultServerUrl() + "/auth";
    }

    @Override
    public String getDefaultTcpServer() {
        EnvConfig envConfig;
        // The switch compares literal strings, so tags match only in exact case; "Dev" would fall
        // to the production config.
        switch (tag) {
            case "dev":
            case "devTest":
                envConfig = getDevConfig();
                break;
            case "fat":
                envConfig = getFatConfig();
                break;
            case "uat":
                envConfig = getUatConfig();
                break;
            case "pro":
                envConfig = getProConfig();
                break;
            case "vuat":
                envConfig = getVuatConfig();
                break;
            case "pre":
                envConfig = getPreConfig();
                break;
            default:
                envConfig = getProConfig();
                break;
        }
        return envConfig != null ? envConfig.getTcpServer() : "";
    }

    @Override
    public String getDefaultH5Url() {
        EnvConfig envConfig;
        switch (tag) {
            case "dev":
            case "devTest":
                envConfig = getDevConfig();
                break;
            case "fat":
                envConfig = getFatConfig();
                break;
            case "uat":
                envConfig = getUatConfig();
                break;
            case "pro":
                envConfig = getProConfig();
                break;
            case "vuat":
                envConfig = getVuatConfig();
                break;
            case "pre":
                envConfig = getPreConfig();
                break;
            default:
                envConfig = getProConfig();
                break;
        }
        // This returns the config's TCP server as the H5 URL.
        return envConfig != null ? envConfig.getTcpServer() : "";
    }

    @Override
    public String getDefaultServerName() {
        EnvConfig envConfig;
        switch (tag) {
            case "dev":
            case "devTest":
                envConfig = getDevConfig();
                break;
            case "fat":
                envConfig = getFatConfig();
                break;
            case "uat":
                envConfig = getUatConfig();
                break;
            case "pro":
                envConfig = getProConfig();
                break;
            case "vuat":
                envConfig = getVuatConfig();
                break;
            case "pre":
                envConfig = getPreConfig();
                break;
            default:
                envConfig = getProConfig();
                break;
        }
        return envConfig != null ? envConfig.getServerName() : "";
    }

    @Override
    protected ServerInfo createDefaultServerInfo() {
        // The ServerInfo always carries the package name and tag, even when no config is found.
        ServerInfo defaultServerInfo = new ServerInfo(modulePackageName, tag);
        EnvConfig envConfig;
        switch (tag) {
            case "dev":
            case "devTest":
                envConfig = getDevConfig();
                break;
            case "fat":
                envConfig = getFatConfig();
                break;
            case "uat":
                envConfig = getUatConfig();
                break;
            case "pro":
                envConfig = getProConfig();
                break;
            case "vuat":
                envConfig = getVuatConfig();
                break;
            case "pre":
                envConfig = getPreConfig();
                break;
            default:
                envConfig = getProConfig();
                break;
        }
        if (envConfig != null) {
            defaultServerInfo.setDefaultServerUrl(envConfig.getServerUrl());
            defaultServerInfo.setTcpServer(envConfig.getTcpServer());
            defaultServerInfo.setTcpPort(envConfig.getTcpPort());
        }
        return defaultServerInfo;
    }

    /**
     * 加载普通服务器地址信息
     */
    public void ensureServerInfo() {
        // Through the manager this reaches every registered environment whose key matches this one
        // case-insensitively; each gets loadServerInfo() and then deleteServerInfo().
        UpdateGateWayEnvManager.getInstance().refreshEnvironment(getServerKey());
    }

    /** 加载对该环境的更新 **/
    public void loadServerInfo() {
        // Replaces any previous server info with the defaults for the current tag.
        serverInfo = createDefaultServerInfo();

    }

    public String getEnvName() {
        // Returns the module package name, not the tag.
        return modulePackageName;
    }
}
