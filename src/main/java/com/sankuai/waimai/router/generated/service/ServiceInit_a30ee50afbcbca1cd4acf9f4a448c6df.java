/*
 * Binds IPreLoadLayoutService to PreloadViewManager under the key PreloadLayoutService, with the
 * singleton flag set to true, when a() runs.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_a30ee50afbcbca1cd4acf9f4a448c6df {

    public static void a() {
        ServiceLoader.put(com.cytavel.library.lego.engine.service.IPreLoadLayoutService.class, "PreloadLayoutService", com.cytavel.library.lego.service.cache.PreloadViewManager.class, true);
    }
}
