/*
 * Registers OfflineUpdateAction with the router's ServiceLoader as an IActionUpdateConfiguration
 * implementation, keyed by its qualified class name, when a() is called.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_30414eea4171671a3d6437bbc67597e3 {

    public static void a() {
        ServiceLoader.put(com.cytavel.actionqueue.inter.IActionUpdateConfiguration.class, "com.cytavel.h5offline.gray.OfflineUpdateAction", com.cytavel.h5offline.gray.OfflineUpdateAction.class, false);
    }
}
