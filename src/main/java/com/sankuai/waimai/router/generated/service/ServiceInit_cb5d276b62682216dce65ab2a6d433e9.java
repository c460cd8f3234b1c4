/*
 * Adds ChannelAction to the IActionUpdateConfiguration implementations in ServiceLoader, keyed by
 * its class name and not held as a shared instance.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_cb5d276b62682216dce65ab2a6d433e9 {

    public static void a() {
        ServiceLoader.put(com.cytavel.actionqueue.inter.IActionUpdateConfiguration.class, "com.cytavel.advflowbundle.ChannelAction", com.cytavel.advflowbundle.ChannelAction.class, false);
    }
}
