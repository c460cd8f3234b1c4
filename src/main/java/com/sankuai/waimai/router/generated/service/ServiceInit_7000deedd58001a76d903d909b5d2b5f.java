/*
 * Registers a single generated UriAnnotationInit class for IUriAnnotationInit with the router's
 * ServiceLoader.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_7000deedd58001a76d903d909b5d2b5f {

    public static void a() {
        // The key matches the qualified class name, so renaming the class changes the key. The
        // singleton flag is false.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_dfe351f3e4d6ca60aa9dcd8db8a44f56", com.sankuai.waimai.router.generated.UriAnnotationInit_dfe351f3e4d6ca60aa9dcd8db8a44f56.class, false);
    }
}
