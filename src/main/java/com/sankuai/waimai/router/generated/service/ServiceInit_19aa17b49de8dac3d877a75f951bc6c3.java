/*
 * Adds one generated URI annotation initializer to the router's ServiceLoader under
 * IUriAnnotationInit each time a() is called.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_19aa17b49de8dac3d877a75f951bc6c3 {

    public static void a() {
        // The key repeats the implementation's qualified name, and the trailing false leaves the
        // singleton flag off.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_99f6acc6356d89afb3a0742da9d8b3c7", com.sankuai.waimai.router.generated.UriAnnotationInit_99f6acc6356d89afb3a0742da9d8b3c7.class, false);
    }
}
