/*
 * Registers SecurityCenterModule under both ILazyModule and IModule with the same class-name key.
 * It also registers SecurityCenterServiceImpl under ISecurityCenterService with the fixed key
 * ISecurityCenterServiceKey. All three calls pass false, so none asks ServiceLoader for a shared
 * instance.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_e4188b5027fdc6f88b7f9730076d9505 {

    public static void a() {
        ServiceLoader.put(com.cytavel.routerprotocol.ILazyModule.class, "com.cytavel.middle.securitycenter.SecurityCenterModule", com.cytavel.middle.securitycenter.SecurityCenterModule.class, false);
        ServiceLoader.put(com.cytavel.routerprotocol.service.IModule.class, "com.cytavel.middle.securitycenter.SecurityCenterModule", com.cytavel.middle.securitycenter.SecurityCenterModule.class, false);
        ServiceLoader.put(com.cytavel.routerprotocol.service.securitycenter.ISecurityCenterService.class, "ISecurityCenterServiceKey", com.cytavel.middle.securitycenter.impl.SecurityCenterServiceImpl.class, false);
    }
}
