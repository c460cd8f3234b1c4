/*
 * Registers one more UriAnnotationInit class under IUriAnnotationInit when a() runs. Nine other
 * ServiceInit classes here do the same with different classes.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_1f510abf5fb1ed13397beaec28fe1add {

    public static void a() {
        // Distinct qualified-name keys keep these same-interface entries apart.
        ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_fa121ad80c7336255dc8193c09b9efa9", com.sankuai.waimai.router.generated.UriAnnotationInit_fa121ad80c7336255dc8193c09b9efa9.class, false);
    }
}
