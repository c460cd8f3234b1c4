package com.cytavel.user.service;

import com.cytavel.user.service.services.customservice.IUserCustomService;
import com.sankuai.waimai.router.Router;

/**
 * Finds the user module's services through the router (key "USERModuleServiceImplKey"); every
 * getter answers null while the user module is not there.
 */
public class UserServiceManager {

    public static final String USER_MODULE_SERVICE_KEY = "USERModuleServiceImplKey";

    private static final UserServiceManager INSTANCE = new UserServiceManager();

    private IUserModuleService moduleService;

    public static UserServiceManager getInstance() {
        return INSTANCE;
    }

    public static IUserModuleService getUserModuleService() {
        return INSTANCE.getModuleService();
    }

    /**
     * The same module service on every call, so observers registered on its services stay with
     * the instance that notifies them.
     */
    private synchronized IUserModuleService getModuleService() {
        if (moduleService == null) {
            moduleService = Router.getService(IUserModuleService.class, USER_MODULE_SERVICE_KEY);
        }
        return moduleService;
    }

    public IUserCustomService getCustomService() {
        IUserModuleService service = getModuleService();
        return service == null ? null : service.getCustomService();
    }
}
