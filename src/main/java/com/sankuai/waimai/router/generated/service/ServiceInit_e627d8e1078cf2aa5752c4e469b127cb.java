/*
 * Registers ScanPageActionHandler as an ActionHandler implementation, keyed by its class name and
 * with the shared-instance flag set to false.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_e627d8e1078cf2aa5752c4e469b127cb {

    public static void a() {
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.action.ActionHandler.class, "com.cytavel.platform.scan.kernal.action.ScanPageActionHandler", com.cytavel.platform.scan.kernal.action.ScanPageActionHandler.class, false);
    }
}
