/*
 * When a() runs, it registers one IUriAnnotationInit implementation with ServiceLoader, keyed by
 * that implementation's own class name and passing false, so no shared instance is requested.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_b8bc6e201292798610150cfd73a15f29 {

    public static void a() {
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_cf2481742f79bc99fc70b52e9742077b", com.sankuai.waimai.router.generated.UriAnnotationInit_cf2481742f79bc99fc70b52e9742077b.class, false);
    }
}
