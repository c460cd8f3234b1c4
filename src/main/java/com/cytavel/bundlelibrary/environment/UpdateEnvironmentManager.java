/*
 * Keeps a process-wide list of registered server environments and pushes settings to them by
 * business name. The singleton comes from a holder class, so it is created on the first
 * getInstance call. Environments join through register. findByBusiness, updateBusiness and
 * refreshBusiness scan the list in registration order and compare business names
 * case-insensitively. Updates arrive as an UpdateBuilder whose values are written into each
 * matched environment through chained setters and then saved.
 */
package com.cytavel.bundlelibrary.environment;

import android.text.TextUtils;

import com.cytavel.publicbundle.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class UpdateEnvironmentManager {

    /**
     * Only register modifies this list and nothing here removes entries, so registered
     * environments stay reachable for the life of the process.
     */
    private volatile List<AbstractBaseServerEnvironment> environments = new ArrayList<>();

    private UpdateEnvironmentManager() {

    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which JVM class initialization does once.
         */
        private static UpdateEnvironmentManager instance = new UpdateEnvironmentManager();
    }

    public static UpdateEnvironmentManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the first match: business Bike finds an environment whose getBusinessName is bike.
     * Empty input or no match gives null.
     */
    public AbstractBaseServerEnvironment findByBusiness(String business) {
        if (TextUtils.isEmpty(business)) {
            return null;
        }
        for (AbstractBaseServerEnvironment environment : environments) {
            if (business.equalsIgnoreCase(environment.getBusinessName())) {
                return environment;
            }
        }
        return null;
    }

    public synchronized void register(AbstractBaseServerEnvironment environment) {
        // Duplicates are detected with equals, so registering the same environment twice keeps one
        // entry.
        if (environments.contains(environment)) {
            return;
        }
        environments.add(environment);
    }

    @Deprecated
    public void updateAll(UpdateBuilder updateBuilder) {

        // Applies the builder to every registered environment regardless of business name.
        for (AbstractBaseServerEnvironment environment : environments) {
            environment.setApiServerUrl(updateBuilder.getDefaultServerUrl())
                    .setAuthServerUrl(updateBuilder.getTcpServer())
                    .setTcpServer(updateBuilder.getLoggingUrl())
                    .setTcpPort(updateBuilder.getTcpPort())
                    .save();
            Logger.debugTagged("BaseServer", "==========> update :" + environment.getServerName());
        }
    }

    public void updateBusiness(UpdateBuilder updateBuilder, String business) {
        // An empty business name matches nothing. Unlike findByBusiness, this updates every
        // matching environment, not just the first.
        if (TextUtils.isEmpty(business)) {
            return;
        }
        for (AbstractBaseServerEnvironment environment : environments) {
            if (business.equalsIgnoreCase(environment.getBusinessName())) {
                environment.setApiServerUrl(updateBuilder.getDefaultServerUrl())
                        .setAuthServerUrl(updateBuilder.getTcpServer())
                        .setTcpServer(updateBuilder.getLoggingUrl())
                        .setTcpPort(updateBuilder.getTcpPort())
                        .save();

                Logger.debugTagged("BaseServer", "==========> update :" + environment.getServerName() + "business:====>" + business);
            }

        }
    }

    public void refreshBusiness(String business) {
        if (TextUtils.isEmpty(business)) {
            return;
        }
        for (AbstractBaseServerEnvironment environment : environments) {
            if (business.equalsIgnoreCase(environment.getBusinessName())) {
                // Rebuilds serverInfo from the tag defaults first, then calls the inherited
                // deleteServerInfo.
                environment.refreshServerInfo();
                environment.deleteServerInfo();
            }

        }
    }


    /**
     * Fluent holder for update values. Unset strings stay null and unset ints stay 0, and the
     * update methods pass those values to the environment setters as they are.
     */
    public static class UpdateBuilder {
        String defaultServerUrl;
        String tcpServer;
        int tcpPort;
        String loggingUrl;
        int timeout;

        public UpdateBuilder setTcpPort(int tcpPort) {
            this.tcpPort = tcpPort;
            return this;
        }

        public UpdateBuilder setDefaultServerUrl(String defaultServerUrl) {
            this.defaultServerUrl = defaultServerUrl;
            return this;
        }

        public String getDefaultServerUrl() {
            return defaultServerUrl;
        }

        public UpdateBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }


        public UpdateBuilder setTcpServer(String tcpServer) {
            this.tcpServer = tcpServer;
            return this;
        }

        public String getTcpServer() {
            return tcpServer;
        }

        public UpdateBuilder setLoggingUrl(String loggingUrl) {
            this.loggingUrl = loggingUrl;
            return this;
        }

        public String getLoggingUrl() {
            return loggingUrl;
        }

        public int getTcpPort() {
            return tcpPort;
        }

        public int getTimeout() {
            return timeout;
        }
    }
}
