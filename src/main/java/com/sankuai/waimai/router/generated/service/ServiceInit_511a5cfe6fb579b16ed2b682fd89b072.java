/*
 * Registers PetUserCenterFragment as an IHomePageRegisterTabService implementation in the router's
 * ServiceLoader, keyed by its qualified class name.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_511a5cfe6fb579b16ed2b682fd89b072 {

    public static void a() {
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService.class, "com.pet.virtual.main.PetUserCenterFragment", com.pet.virtual.main.PetUserCenterFragment.class, false);
    }
}
