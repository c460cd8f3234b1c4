/*
 * Registers nine implementations with ServiceLoader in one static call, pairing each interface
 * with a string key and an implementing class. Later lookups by interface, or by interface plus
 * key, can then find these classes. This class keeps no state of its own; all of it lives in
 * ServiceLoader. Code that looks up these interfaces must therefore run after a().
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_ac9ea63d240884726e75c8a6dbff9dbc {

    /**
     * Each put passes the interface, the string key, the implementing class, and a flag that says
     * whether ServiceLoader should keep a single shared instance.
     */
    public static void a() {
        ServiceLoader.put(com.cytavel.platform.service.bottomtab.IDriverBottomTabHitService.class, "com.cytavel.atlas.services.DriverBottomTabServiceImpl", com.cytavel.atlas.services.DriverBottomTabServiceImpl.class, false);
        // Four implementations share IActionUpdateConfiguration, each keyed by its own class name,
        // so the keys stay distinct under that one interface.
        ServiceLoader.put(com.cytavel.actionqueue.inter.IActionUpdateConfiguration.class, "com.cytavel.atlas.application.task.delaytask.HotFixAction", com.cytavel.atlas.application.task.delaytask.HotFixAction.class, false);
        ServiceLoader.put(com.cytavel.actionqueue.inter.IActionUpdateConfiguration.class, "com.cytavel.atlas.application.task.delaytask.SyncManagerAction", com.cytavel.atlas.application.task.delaytask.SyncManagerAction.class, false);
        ServiceLoader.put(com.cytavel.actionqueue.inter.IActionUpdateConfiguration.class, "com.cytavel.atlas.application.task.delaytask.StartupUbtAction", com.cytavel.atlas.application.task.delaytask.StartupUbtAction.class, false);
        ServiceLoader.put(com.cytavel.actionqueue.inter.IActionUpdateConfiguration.class, "com.cytavel.atlas.application.task.delaytask.DateTimeInitAction", com.cytavel.atlas.application.task.delaytask.DateTimeInitAction.class, false);
        // This is the only binding here that passes true, so BottomTabServiceImpl is the only
        // class from this file that is held as one shared instance.
        ServiceLoader.put(com.cytavel.platform.service.bottomtab.IBottomTabService.class, "com.cytavel.atlas.business.portal.bottomtab.BottomTabServiceImpl", com.cytavel.atlas.business.portal.bottomtab.BottomTabServiceImpl.class, true);
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.IHomepagePermissionService.class, "com.cytavel.atlas.services.HomepagePermissionCallback", com.cytavel.atlas.services.HomepagePermissionCallback.class, false);
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.IHomePageLoadService.class, "com.cytavel.atlas.services.TaskInitService", com.cytavel.atlas.services.TaskInitService.class, false);
        // Unlike the entries above, this key is the short string msgInform rather than the class
        // name, so a lookup by key must use exactly that string.
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler.class, "msgInform", com.cytavel.atlas.business.push.systemnotice.OpenNoticeDialogHandler.class, false);
    }
}
