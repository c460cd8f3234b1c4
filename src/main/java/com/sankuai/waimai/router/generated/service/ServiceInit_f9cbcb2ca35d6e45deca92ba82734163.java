/*
 * Registers a final IUriAnnotationInit implementation with ServiceLoader, keyed by its own class
 * name and with no shared instance requested.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_f9cbcb2ca35d6e45deca92ba82734163 {

    public static void a() {
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_33a16445f47aca30947b9c7960afa9a2", com.sankuai.waimai.router.generated.UriAnnotationInit_33a16445f47aca30947b9c7960afa9a2.class, false);
    }
}
