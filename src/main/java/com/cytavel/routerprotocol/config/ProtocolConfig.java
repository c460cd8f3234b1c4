/*
 * Route path and service-implementation key constants for the app business module.
 */
package com.cytavel.routerprotocol.config;

public class ProtocolConfig {
    public interface AppBusiness {
        String homePath = "/app/home";
        String serviceImplKey = "APPBusinessServiceImplKey";
    }
}
