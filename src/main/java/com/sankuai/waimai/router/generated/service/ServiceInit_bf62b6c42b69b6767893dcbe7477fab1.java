/*
 * Registers PetChatHomepageFragment under IHomePageRegisterTabService, keyed by its class name and
 * with no shared instance, when a() is called.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_bf62b6c42b69b6767893dcbe7477fab1 {

    public static void a() {
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService.class, "com.pet.chat.PetChatHomepageFragment", com.pet.chat.PetChatHomepageFragment.class, false);
    }
}
