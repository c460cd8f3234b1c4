/*
 * Keeps one process-wide list of server environments and looks them up by server key, compared
 * case-insensitively. Environments join through register(), which skips one already present.
 * updateEnvironment() pushes an UpdateBuilder's values into each match and saves it.
 * refreshEnvironment() reloads default server info on each match, then calls deleteServerInfo(). A
 * null or empty key makes every keyed method return at once, so an environment keeping the empty
 * default key is never matched.
 */
package com.cytavel.gateway.basic.environment;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Local environment manager
 *
 */
public class UpdateGateWayEnvManager {

    private volatile List<AbstractBaseServerEnvironment> environments;

    private UpdateGateWayEnvManager() {
        environments = new ArrayList<>();
    }

    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance() call, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static UpdateGateWayEnvManager INSTANCE = new UpdateGateWayEnvManager();
    }

    public static UpdateGateWayEnvManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AbstractBaseServerEnvironment findEnvironment(String serverKey) {
        if (TextUtils.isEmpty(serverKey)) {
            return null;
        }
        // Returns the first match in registration order, so with duplicate keys later environments
        // are not found here.
        for (AbstractBaseServerEnvironment baseEnvironment : environments) {
            if (serverKey.equalsIgnoreCase(baseEnvironment.getServerKey())) {
                return baseEnvironment;
            }
        }
        return null;
    }

    public synchronized void register(AbstractBaseServerEnvironment environment) {
        // contains() uses equals(), so the same object registered twice is stored once.
        if (!environments.contains(environment)) {
            environments.add(environment);
        }
    }

    @Deprecated
    public void updateAll(UpdateBuilder builder) {
        // Applies the values to every registered environment regardless of key.
        for (AbstractBaseServerEnvironment environment : environments) {
            environment.setApiServerUrl(builder.getApiServerUrl())
                    .setAuthServerUrl(builder.getAuthServerUrl())
                    .setTcpServer(builder.getTcpServer())
                    .setTcpPort(builder.getTcpPort())
                    .save();
        }
    }

    /**
     * 单个服务器更新
     */
    public void updateEnvironment(UpdateBuilder builder, String serverKey) {
        if (TextUtils.isEmpty(serverKey)) {
            return;
        }
        // Unlike findEnvironment(), this does not stop at the first match; every environment
        // sharing the key is updated.
        for (AbstractBaseServerEnvironment environment : environments) {
            if (serverKey.equalsIgnoreCase(environment.getServerKey())) {
                environment.setApiServerUrl(builder.getApiServerUrl())
                        .setAuthServerUrl(builder.getAuthServerUrl())
                        .setTcpServer(builder.getTcpServer())
                        .setTcpPort(builder.getTcpPort())
                        .save();
            }
        }
    }

    /**
     * 刷新单个环境
     */
    public void refreshEnvironment(String serverKey) {
        if (TextUtils.isEmpty(serverKey)) {
            return;
        }
        for (AbstractBaseServerEnvironment environment : environments) {
            if (serverKey.equalsIgnoreCase(environment.getServerKey())) {
                // Order per match: serverInfo is rebuilt from the subclass config first, and only
                // then is deleteServerInfo() called.
                environment.loadServerInfo();
                environment.deleteServerInfo();
            }
        }
    }

    /**
     * Carries values for updateEnvironment() and updateAll(); each setter returns the builder for
     * chaining, and unset ports stay 0 and unset strings null.
     */
    public static class UpdateBuilder {

        String apiServerUrl;

        String authServerUrl;

        String tcpServer;

        int tcpPort;

        int ubtPort;

        public UpdateBuilder setTcpPort(int tcpPort) {
            this.tcpPort = tcpPort;
            return this;
        }

        public UpdateBuilder setApiServerUrl(String apiServerUrl) {
            this.apiServerUrl = apiServerUrl;
            return this;
        }

        public String getApiServerUrl() {
            return apiServerUrl;
        }

        public UpdateBuilder setUbtPort(int ubtPort) {
            this.ubtPort = ubtPort;
            return this;
        }

        public UpdateBuilder setAuthServerUrl(String authServerUrl) {
            this.authServerUrl = authServerUrl;
            return this;
        }

        public String getAuthServerUrl() {
            return authServerUrl;
        }

        public UpdateBuilder setTcpServer(String server) {
            this.tcpServer = server;
            return this;
        }

        public String getTcpServer() {
            return tcpServer;
        }

        public int getTcpPort() {
            return tcpPort;
        }

        public int getUbtPort() {
            return ubtPort;
        }
    }
}
