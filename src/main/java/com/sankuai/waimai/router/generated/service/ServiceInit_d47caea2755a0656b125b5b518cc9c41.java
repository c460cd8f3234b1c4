/*
 * Registers StartupProtectionAction as an IActionUpdateConfiguration implementation, keyed by its
 * class name, with the flag false so no shared instance is kept.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_d47caea2755a0656b125b5b518cc9c41 {

    public static void a() {
        ServiceLoader.put(com.cytavel.actionqueue.inter.IActionUpdateConfiguration.class, "com.cytavel.startupprotect.protection.StartupProtectionAction", com.cytavel.startupprotect.protection.StartupProtectionAction.class, false);
    }
}
