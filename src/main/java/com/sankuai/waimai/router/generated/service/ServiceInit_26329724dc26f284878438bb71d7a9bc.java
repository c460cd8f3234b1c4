/*
 * Binds a generated UriAnnotationInit class to IUriAnnotationInit in the router's ServiceLoader,
 * keyed by that class's own qualified name.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_26329724dc26f284878438bb71d7a9bc {

    public static void a() {
        // The singleton flag is false.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_34526ef038e13519f242d7ba1e3d6eaa", com.sankuai.waimai.router.generated.UriAnnotationInit_34526ef038e13519f242d7ba1e3d6eaa.class, false);
    }
}
