/*
 * Adds a single IUriAnnotationInit implementation to ServiceLoader under its own class name, with
 * the flag set to false so that no shared instance is kept.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_c44757dee879de3bfa740c0aa62fa28f {

    public static void a() {
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_935159a2ee5dc7df9d5ed9511a02f8dc", com.sankuai.waimai.router.generated.UriAnnotationInit_935159a2ee5dc7df9d5ed9511a02f8dc.class, false);
    }
}
