/*
 * Registers a pet-circle page class as an IHomePageRegisterTabService implementation with the
 * router's ServiceLoader once a() runs.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_1bef94c0ae5fcf4a7b8942ce6c10fd8e {

    public static void a() {
        // Lookups by key must pass this exact qualified name.
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService.class, "com.pet.circle.main.PetCirclePageRegisterTabServiceImpl", com.pet.circle.main.PetCirclePageRegisterTabServiceImpl.class, false);
    }
}
