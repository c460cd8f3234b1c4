/*
 * Binds KVStorage to MPaaSKVStorage in the router's ServiceLoader under a short key when a() runs.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_3d50ffad1638643d868c63d29c1b2205 {

    public static void a() {
        // Lookups must pass this short key, not the class name.
        ServiceLoader.put(com.cytavel.storage.service.kv.KVStorage.class, "MPaaSKVStorage", com.cytavel.storage.kv.MPaaSKVStorage.class, false);
    }
}
