/*
 * Puts a single IUriAnnotationInit entry into the router's ServiceLoader, with the
 * implementation's qualified name doubling as its lookup key.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_2be21862a9cb3e715fcf1cca3559cbfa {

    public static void a() {
        // The singleton flag is off.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_4805f37e8d3b5011414837f4a96ce9c9", com.sankuai.waimai.router.generated.UriAnnotationInit_4805f37e8d3b5011414837f4a96ce9c9.class, false);
    }
}
