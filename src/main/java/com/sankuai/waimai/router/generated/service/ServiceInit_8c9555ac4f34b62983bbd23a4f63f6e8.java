/*
 * Puts one generated UriAnnotationInit class into the router's ServiceLoader under
 * IUriAnnotationInit each time a() is called.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_8c9555ac4f34b62983bbd23a4f63f6e8 {

    public static void a() {
        // The qualified-name key keeps this entry apart from the other UriAnnotationInit
        // registrations. The singleton flag is off.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_37607406993d92b58fd480d2da39919b", com.sankuai.waimai.router.generated.UriAnnotationInit_37607406993d92b58fd480d2da39919b.class, false);
    }
}
