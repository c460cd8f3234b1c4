/*
 * Registers one more IUriAnnotationInit implementation with ServiceLoader, keyed by its fully
 * qualified class name, with the shared-instance flag left false.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_dec3b75670c2447267a39f31b82e6fc9 {

    public static void a() {
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_5958e49132d0ffbe4a8d9e971c6d24ec", com.sankuai.waimai.router.generated.UriAnnotationInit_5958e49132d0ffbe4a8d9e971c6d24ec.class, false);
    }
}
