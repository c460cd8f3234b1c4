/*
 * Supplies server settings chosen by the environment tag. The TCP server, H5 URL and server name
 * getters and createDefaultServerInfo all map the tag to an EnvConfig through the same switch,
 * which calls one of five abstract factory methods that subclasses implement. They fall back to
 * empty strings or unset fields when that config is null. refreshServerInfo replaces the inherited
 * serverInfo with a freshly built default, and the API and auth URL getters read from that
 * serverInfo. notifyUpdate goes through the UpdateEnvironmentManager singleton, which finds
 * registered environments by business name.
 */
package com.cytavel.bundlelibrary.environment;

import com.cytavel.android.component.envrionment.AbstractAppEnvironment;
import com.cytavel.android.component.envrionment.h5.AbstractH5Environment;
import com.cytavel.android.component.envrionment.storage.model.ServerInfo;

public abstract class AbstractBaseServerEnvironment extends AbstractAppEnvironment {


    public AbstractBaseServerEnvironment(String modulePackageName, String tag, AbstractH5Environment abstractH5Environment) {
        super(modulePackageName, tag, abstractH5Environment);
    }

    public void refreshServerInfo() {
        // Rebuilds from the tag-selected EnvConfig and discards whatever serverInfo held.
        // UpdateEnvironmentManager.refreshBusiness calls this before deleteServerInfo.
        this.serverInfo = createDefaultServerInfo();
    }

    public String getServerName() {
        return modulePackageName;
    }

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
        EnvConfig mEnvConfig = null;
        // dev and devTest share ensureServerInfo and fat uses loadServerInfo. pro and any other
        // tag, including pre, fall to proConfig, and a null tag throws NullPointerException.
        switch (tag) {
            case "dev":
            case "devTest":
                mEnvConfig = ensureServerInfo();
                break;
            case "vuat":
                mEnvConfig = vuatConfig();
                break;
            case "uat":
                mEnvConfig = uatConfig();
                break;
            case "fat":
                mEnvConfig = loadServerInfo();
                break;
            case "pro":
                mEnvConfig = proConfig();
                break;
            default:
                mEnvConfig = proConfig();
                break;
        }
        return mEnvConfig != null ? mEnvConfig.getTcpServer() : "";
    }

    @Override
    public String getDefaultH5Url() {
        // Resolves through the same tag switch as getDefaultTcpServer and returns the config's TCP
        // server value, or an empty string for a null config.
        EnvConfig mEnvConfig = null;
        switch (tag) {
            case "dev":
            case "devTest":
                mEnvConfig = ensureServerInfo();
                break;
            case "vuat":
                mEnvConfig = vuatConfig();
                break;
            case "uat":
                mEnvConfig = uatConfig();
                break;
            case "fat":
                mEnvConfig = loadServerInfo();
                break;
            case "pro":
                mEnvConfig = proConfig();
                break;
            default:
                mEnvConfig = proConfig();
                break;
        }


        return mEnvConfig != null ? mEnvConfig.getTcpServer() : "";
    }

    @Override
    public String getDefaultServerName() {
        EnvConfig mEnvConfig = null;
        switch (tag) {
            case "dev":
            case "devTest":
                mEnvConfig = ensureServerInfo();
                break;
            case "vuat":
                mEnvConfig = vuatConfig();
                break;
            case "uat":
                mEnvConfig = uatConfig();
                break;
            case "fat":
                mEnvConfig = loadServerInfo();
                break;
            case "pro":
                mEnvConfig = proConfig();
                break;
            default:
                mEnvConfig = proConfig();
                break;
        }
        return mEnvConfig != null ? mEnvConfig.getServerName() : "";
    }

    @Override
    protected ServerInfo createDefaultServerInfo() {
        // Built with the module package name and tag even when no config is found.
        ServerInfo serverInfo = new ServerInfo(this.modulePackageName, this.tag);
        EnvConfig mEnvConfig = null;
        switch (tag) {
            case "dev":
            case "devTest":
                mEnvConfig = ensureServerInfo();
                break;
            case "vuat":
                mEnvConfig = vuatConfig();
                break;
            case "uat":
                mEnvConfig = uatConfig();
                break;
            case "fat":
                mEnvConfig = loadServerInfo();
                break;
            case "pro":
                mEnvConfig = proConfig();
                break;
            default:
                mEnvConfig = proConfig();
                break;
        }
        // A null config leaves the default URL, TCP server and port unset on the returned
        // ServerInfo.
        if (mEnvConfig != null) {
            serverInfo.setDefaultServerUrl(mEnvConfig.getDefaultServerUrl());
            serverInfo.setTcpServer(mEnvConfig.getTcpServer());
            serverInfo.setTcpPort(mEnvConfig.getTcpPort());
        }
        return serverInfo;
    }

    protected abstract EnvConfig ensureServerInfo();

    protected abstract EnvConfig loadServerInfo();


    protected abstract EnvConfig uatConfig();

    protected abstract EnvConfig vuatConfig();

    protected abstract EnvConfig proConfig();

    protected String getBusinessName() {
        // The empty default makes notifyUpdate do nothing, because refreshBusiness ignores empty
        // names. Subclasses return a name that is matched case-insensitively.
        return "";
    }

    public void notifyUpdate() {
        // Takes effect only if this environment was registered with the manager. Every registered
        // environment with the same business name is refreshed, not just this one.
        UpdateEnvironmentManager.getInstance().refreshBusiness(getBusinessName());
    }

}
