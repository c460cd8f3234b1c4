/*
 * Registers BiFrostJSBridgeServiceImpl for IBifrostJSBridgeService under a short key, with the
 * singleton flag set to true, when a() runs.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_819485168ddf0f2c1f7ebbcc9394bd9b {

    public static void a() {
        ServiceLoader.put(com.cytavel.bifrost.jsbridge.services.IBifrostJSBridgeService.class, "BiFrostJSBridgeServiceImpl", com.cytavel.bifrost.jsbridge.BiFrostJSBridgeServiceImpl.class, true);
    }
}
