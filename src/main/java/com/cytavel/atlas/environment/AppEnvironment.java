/*
 * Supplies the app's server settings for each environment tier by overriding the base
 * environment's config hooks. Each hook builds an EnvConfig from the AppServerConfig API host, TCP
 * host, port and UBT URL constants. The constructor pairs this object with an AppH5Environment
 * built from the same env and business name, then registers it with UpdateEnvironmentManager.
 * getH5Environment2 narrows the base H5 environment to that type, and isNonProduction tests the
 * tag.
 */
package com.cytavel.atlas.environment;

import com.cytavel.atlas.environment.h5.AppH5Environment;
import com.cytavel.atlas.environment.server.AppServerConfig;
import com.cytavel.bundlelibrary.environment.AbstractBaseServerEnvironment;
import com.cytavel.bundlelibrary.environment.EnvConfig;
import com.cytavel.bundlelibrary.environment.UpdateEnvironmentManager;

/**
 * 环境管理
 */
public class AppEnvironment extends AbstractBaseServerEnvironment {

    /**
     * Passes the arguments to the base in (businessName, env) order, the reverse of this
     * constructor's own parameter order.
     */
    public AppEnvironment(String env,String businessName) {
        super(businessName,env,new AppH5Environment(env,businessName));
        UpdateEnvironmentManager.getInstance().register(this);
    }

    @Override
    protected EnvConfig ensureServerInfo(){
        return EnvConfig.create(AppServerConfig.DEV_API_HOST,AppServerConfig.DEV_TCP_HOST,AppServerConfig.DEV_PORT,AppServerConfig.DEV_UBT_URL);

    }

    @Override
    protected EnvConfig loadServerInfo() {
        return EnvConfig.create(AppServerConfig.FAT_API_HOST,AppServerConfig.FAT_TCP_HOST,AppServerConfig.FAT_PORT,AppServerConfig.FAT_UBT_URL);
    }

    @Override
    protected EnvConfig uatConfig() {
        return EnvConfig.create(AppServerConfig.UAT_API_HOST,AppServerConfig.UAT_TCP_HOST,AppServerConfig.UAT_PORT,AppServerConfig.UAT_UBT_URL);
    }

    @Override
    protected EnvConfig vuatConfig() {
        return EnvConfig.create(AppServerConfig.VUAT_API_HOST,AppServerConfig.VUAT_TCP_HOST,AppServerConfig.VUAT_PORT,AppServerConfig.UAT_UBT_URL);
    }

    @Override
    protected EnvConfig proConfig() {
        return EnvConfig.create(AppServerConfig.PROD_API_HOST,AppServerConfig.PROD_TCP_HOST,AppServerConfig.PROD_PORT,AppServerConfig.PROD_UBT_URL);
    }

    public AppH5Environment getH5Environment2(){
        return (AppH5Environment)getH5Environment();
    }

    /**
     * True for any tag other than "pro", including a null tag.
     */
    public boolean isNonProduction(){
        return !"pro".equals(this.tag);
    }

    /**
     * Returns "platform" whatever businessName the constructor received.
     */
    @Override
    protected String getBusinessName() {
        return "platform";
    }
}
