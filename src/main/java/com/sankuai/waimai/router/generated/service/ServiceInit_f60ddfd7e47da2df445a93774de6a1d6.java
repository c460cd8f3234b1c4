/*
 * Binds PostcardPublishServiceImpl to IPostcardPublishService under its class name, passing true
 * so ServiceLoader keeps one shared instance.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_f60ddfd7e47da2df445a93774de6a1d6 {

    public static void a() {
        ServiceLoader.put(com.cytavel.routerprotocol.service.postcard.service.IPostcardPublishService.class, "com.pet.circle.main.service.PostcardPublishServiceImpl", com.pet.circle.main.service.PostcardPublishServiceImpl.class, true);
    }
}
