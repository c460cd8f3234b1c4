/*
 * Registers one generated UriAnnotationInit class for IUriAnnotationInit in the router's
 * ServiceLoader when a() is called.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_463f843473de8b716ae85f9873f86a2b {

    public static void a() {
        // The key is the same qualified name as the class, and the singleton flag is false.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_978310ff81d4971ccbf2f965a2ac70ea", com.sankuai.waimai.router.generated.UriAnnotationInit_978310ff81d4971ccbf2f965a2ac70ea.class, false);
    }
}
