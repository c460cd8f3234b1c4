/*
 * Calling a() puts one IUriAnnotationInit implementation into ServiceLoader, using the class's
 * full name as its key and asking for no shared instance.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_dd2571b9ab17b0fb1871dac28aa448df {

    public static void a() {
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_45595e6ed50360a6907bb863171c995", com.sankuai.waimai.router.generated.UriAnnotationInit_45595e6ed50360a6907bb863171c995.class, false);
    }
}
