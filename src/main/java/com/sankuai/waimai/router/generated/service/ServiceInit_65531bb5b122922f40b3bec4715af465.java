/*
 * Adds one generated UriAnnotationInit class to the router's ServiceLoader under
 * IUriAnnotationInit whenever a() runs.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_65531bb5b122922f40b3bec4715af465 {

    public static void a() {
        // The class's qualified name serves as the key, and the singleton flag is off.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_5ec8129ea2ac0dd8e8937b91889341d0", com.sankuai.waimai.router.generated.UriAnnotationInit_5ec8129ea2ac0dd8e8937b91889341d0.class, false);
    }
}
