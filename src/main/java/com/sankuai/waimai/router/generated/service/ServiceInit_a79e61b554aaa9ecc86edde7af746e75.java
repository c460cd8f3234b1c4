/*
 * Registers the last of the generated UriAnnotationInit classes here with the router's
 * ServiceLoader under IUriAnnotationInit.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_a79e61b554aaa9ecc86edde7af746e75 {

    public static void a() {
        // The class's qualified name doubles as the key, and the singleton flag is off.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_f1d1ad81d911bddc4e4ffc4dc12b3095", com.sankuai.waimai.router.generated.UriAnnotationInit_f1d1ad81d911bddc4e4ffc4dc12b3095.class, false);
    }
}
