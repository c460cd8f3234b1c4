/*
 * Registers this module's navigator and two action strings with the router base class, then sets
 * up the environment when launch extras carry an envTag. In that case it copies the environment's
 * non-production flag, auth base URL and API server URL into WebConfig. initialize does routing
 * first and environment second. HomeNavigator turns a start request into an Intent: the shorter
 * start overloads funnel into the four-argument one, which copies extras and flags and gives a
 * target only for the home action. requestRemote always returns false without using the callback.
 */
package com.cytavel.atlas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.atlas.business.portal.PortalActivity;
import com.cytavel.atlas.environment.AppEnvironment;
import com.cytavel.atlas.environment.AppNewComponent;
import com.cytavel.bundlelibrary.web.WebConfig;
import com.cytavel.routerprotocol.ModuleAdapter;
import com.cytavel.transactorlibrary.modulebridge.kernal.navigator.IRespones;
import com.cytavel.transactorlibrary.modulebridge.kernal.navigator.Navigator;

import java.util.ArrayList;
import java.util.List;

public class AppModule extends ModuleAdapter {
    private final static String homeAction = "module.action.app.home";
    private final static String tabInfoAction = "module.action.app.tabinfo";
    /**
     * The canonical class name is the key under which both the navigator and the action list are
     * registered.
     */
    private final static String moduleName = AppModule.class.getCanonicalName();

    @Override
    public void initialize(Application application, Bundle extras) {
        registerRouting(application);
        applyEnvironment(application, extras);
    }

    private void registerRouting(Application application) {
        HiLogger.info("AppModule,onCreate", "this =="+toString() + ",mApplication == "+(application == null));
        registerNavigator(moduleName, new HomeNavigator());

        final List<String> actions = new ArrayList<>();
        actions.add(homeAction);
        actions.add(tabInfoAction);
        registerActions(moduleName, actions);
    }

    private void applyEnvironment(Application application, Bundle bundle) {
        // Without extras or without the envTag key, the whole setup is skipped and WebConfig is
        // not touched here.
        if (bundle != null && bundle.containsKey("envTag")) {
            final String envTag = bundle.getString("envTag");
            AppNewComponent.getInstance().init(envTag, application.getPackageName());
            final AppEnvironment environment = AppNewComponent.getInstance().getAppEnvironment();
            WebConfig.setNonProduction(environment.isNonProduction());
            WebConfig.setBaseUrl(environment.getH5Environment2().getAuthBaseUrl());
            WebConfig.setDefaultPayApi(environment.getApiServerUrl());
        }
    }

    private static class HomeNavigator implements Navigator {

        /**
         * A flags value of -1 means add no flags; both shorter start overloads end up passing -1,
         * so only caller-supplied flags are added.
         */
        private static Intent createIntent(Bundle extras, int flags) {
            final Intent intent = new Intent();
            if (extras != null) {
                intent.putExtras(extras);
            }
            if(flags != -1){
                intent.addFlags(flags);
            }
            return intent;
        }

        @Override
        public boolean requestRemote(Context context, String action, Bundle extras, IRespones respones) {
            return false;
        }

        @Override
        public void start(Context context, String action) {
            start(context, action, null);
        }

        @Override
        public void start(Context context, String action, Bundle extras) {
            start(context, action, extras,-1);
        }

        @Override
        public void start(Context context, String action, Bundle extras, int flags) {
            final Intent intent = createIntent(extras,flags);
            // Only the home action gets a target class; any other action has no target and starts
            // nothing.
            switch (action) {
                // A String switch needs constant case labels; homeAction qualifies as a static
                // final literal. A null action throws NullPointerException at the switch.
                case homeAction:
                    intent.setClass(context, portalActivity);
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing portal activity,
                    // closing the activities above it, instead of stacking a new instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    break;
                default:
                    return;
            }
            context.startActivity(intent);
        }
    }

    /**
     * Target of the home action; HomeNavigator's switch reads it from the outer class.
     */
    final public static Class<? extends Activity> portalActivity = PortalActivity.class;
}
