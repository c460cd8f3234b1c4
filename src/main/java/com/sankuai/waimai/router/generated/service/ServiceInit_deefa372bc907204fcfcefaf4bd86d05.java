/*
 * Binds FaceBundleServiceImpl to IFaceBundleService under the fixed key IFaceBundleServiceKey,
 * with no shared instance, so lookups by key must use that string.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_deefa372bc907204fcfcefaf4bd86d05 {

    public static void a() {
        ServiceLoader.put(com.cytavel.routerprotocol.service.facebundle.IFaceBundleService.class, "IFaceBundleServiceKey", com.cytavel.facebundle.impl.FaceBundleServiceImpl.class, false);
    }
}
