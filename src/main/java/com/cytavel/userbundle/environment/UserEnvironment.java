/*
 * Supplies this bundle's server settings by packing the host, second host, port and logging URL
 * constants from UserServerConfig into one EnvConfig per environment override. Construction pairs
 * the instance with a UserH5Environment built from the same tag and registers it with
 * UpdateEnvironmentManager.
 */
package com.cytavel.userbundle.environment;

import static com.cytavel.userbundle.environment.server.UserServerConfig.*;

import com.cytavel.bundlelibrary.environment.AbstractBaseServerEnvironment;
import com.cytavel.bundlelibrary.environment.EnvConfig;
import com.cytavel.bundlelibrary.environment.UpdateEnvironmentManager;
import com.cytavel.userbundle.environment.h5.UserH5Environment;

public class UserEnvironment extends AbstractBaseServerEnvironment {

    public UserEnvironment(String tag) {
        super("com.cytavel.userbundle", tag, new UserH5Environment(tag));
        // Registration happens in the constructor, so each new instance is handed to the manager
        // as soon as it is built.
        UpdateEnvironmentManager.getInstance().register(this);
    }

    @Override
    protected EnvConfig ensureServerInfo() {
        // The dev config passes easybikeHost as its second host, where the other configs pass a
        // TcpHost constant.
        return EnvConfig.create(apiHost, easybikeHost, devPort, devLoggingUrl);
    }


    @Override
    protected EnvConfig loadServerInfo() {
        return EnvConfig.create(fatApiHost, fatTcpHost, fatPort, fatLoggingUrl);
    }

    @Override
    protected EnvConfig uatConfig() {
        return EnvConfig.create(uatApiHost, uatTcpHost, uatPort, uatLoggingUrl);
    }

    @Override
    protected EnvConfig vuatConfig() {
        return EnvConfig.create(vuatApiHost, vuatTcpHost, vuatPort, vuatLoggingUrl);
    }

    @Override
    protected EnvConfig proConfig() {
        return EnvConfig.create(apiHost_pro, tcpHost_pro, prodPort, prodLoggingUrl);
    }

    public UserH5Environment getH5Environment4() {
        // Casts the base H5 environment back to the UserH5Environment that the constructor
        // supplied, which gives access to its extra URL methods.
        return (UserH5Environment) getH5Environment();
    }


    public boolean isDebugEnabled() {
        // Hard-coded to false, whatever the tag.
        return false;
    }

    @Override
    protected String getBusinessName() {
        return "platform";
    }

}
