/*
 * Registers one generated UriAnnotationInit class with the router's ServiceLoader under
 * IUriAnnotationInit when a() runs.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_96ff09875cf956fc74ede8c9483fcb1 {

    public static void a() {
        // The key is the implementation's qualified name, and the singleton flag is off.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_5bd56b8de3f7c478dd5dc2fa17f3b740", com.sankuai.waimai.router.generated.UriAnnotationInit_5bd56b8de3f7c478dd5dc2fa17f3b740.class, false);
    }
}
