/*
 * Binds SyncManager to MPaaSSyncManagerImpl in the router's ServiceLoader under a short string key
 * when a() is called.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_66e0b8c7fbf525348e08097bbc0c44d {

    public static void a() {
        ServiceLoader.put(com.cytavel.sync.service.SyncManager.class, "MPaaSSyncManagerImpl", com.cytavel.sync.MPaaSSyncManagerImpl.class, false);
    }
}
