/*
 * Binds BifrostServiceImpl as a shared instance under the key BiFrostServiceImpl, whose capital F
 * differs from the class name, so lookups by key must match that spelling.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_f74515254eec869d96cd26a5586e4db9 {

    public static void a() {
        ServiceLoader.put(com.cytavel.bifrost.services.IBifrostService.class, "BiFrostServiceImpl", com.cytavel.bifrost.BifrostServiceImpl.class, true);
    }
}
