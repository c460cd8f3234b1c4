/*
 * Adds a single IUriAnnotationInit entry to the router's ServiceLoader each time a() is called.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_9f6270f129f853671148441680e92629 {

    public static void a() {
        // The key repeats the qualified class name so that it stays distinct from sibling
        // registrations. The singleton flag is false.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_e832b9c970686c81d977df7c95785476", com.sankuai.waimai.router.generated.UriAnnotationInit_e832b9c970686c81d977df7c95785476.class, false);
    }
}
