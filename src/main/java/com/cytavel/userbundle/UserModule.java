/*
 * Starts the user bundle and routes its actions. initialize stores the Application, picks an
 * environment tag, registers ModuleNavigator and its action strings under one module id, applies
 * an optional init config, and registers a service, network clients, a login/logout receiver and
 * screenshot callbacks before initializing UserComponent. ModuleNavigator answers data actions in
 * requestRemote by handing transactor objects back through IRespones, and handles page actions in
 * start by launching activities. Failures in initialize are reported as a tracking event instead
 * of being thrown.
 */
package com.cytavel.userbundle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cytavel.advertbundle.business.lifehouse.LifeHouseJumpActivity;
import com.cytavel.bundlelibrary.business.receiver.LoginOrOutReceiver;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.gateway.FetchManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.platform.accountinfo.net.UserInfoNetClient;
import com.cytavel.platform.service.account.IAccountService;
import com.cytavel.router.HelloRouter;
import com.cytavel.securitykit.net.SecurityKitNetClient;
import com.cytavel.routerprotocol.ModuleAdapter;
import com.cytavel.startup.annotation.StartUp;
import com.cytavel.transactorlibrary.modulebridge.kernal.navigator.IRespones;
import com.cytavel.transactorlibrary.modulebridge.kernal.navigator.Navigator;
import com.cytavel.user.service.IUserModuleService;
import com.cytavel.user.service.actions.model.UserModuleInitConfig;
import com.cytavel.userbundle.business.autonym.status.AutonymStatusActivity;
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity;
import com.cytavel.userbundle.business.balancedetail.BalanceDetailActivity;
import com.cytavel.userbundle.business.login.LoginActivity;
import com.cytavel.userbundle.business.unreadmessage.MessageCenterHelper;
import com.cytavel.userbundle.environment.UserComponent;
import com.cytavel.userbundle.remote.UserModuleServiceImpl;
import com.cytavel.userbundle.screenshot.callback.ScreenShotCallbacks;
import com.cytavel.userbundle.transactor.MessageNumsTransactor;
import com.cytavel.userbundle.transactor.UserHelloBTransactor;
import com.cytavel.userbundle.transactor.UserProtocolUpdateTransactor;
import com.cytavel.userbundle.transactor.UserSharedAccountTransactor;
import com.cytavel.userbundle.utils.ApplicationInstance;
import com.cytavel.userbundle.utils.UserModuleConfigInstance;

import java.util.ArrayList;
import java.util.List;

@StartUp(group = "moduleInit", name = "UserModule", mainThreadWait = true)
public class UserModule extends ModuleAdapter {

    /**
     * Single id under which both the navigator and its action list are registered.
     */
    private static final String MODULE_ID = "com.cytavel.userbundle.UserModule";

    /**
     * All steps run in order inside one try, so when a step throws, every later step is skipped; a
     * failing registerService, for example, leaves the network clients, login receiver, screenshot
     * callbacks and UserComponent uninitialized.
     */
    @Override
    public void initialize(Application application, Bundle bundle) {
        try{
            ApplicationInstance.INSTANCE.initApplication(application);
            String envTag = null;
            // A missing bundle, a missing key, or a null or empty value all fall back to pro; an
            // envTag of "" becomes "pro" before it reaches UserComponent.init.
            if(bundle != null && bundle.containsKey("envTag")) {
                envTag = bundle.getString("envTag");
            }
            if(TextUtils.isEmpty(envTag)) {
                envTag = "pro";
            }
            String id = MODULE_ID;
            registerNavigator(id, new ModuleNavigator());
            // Every string here has a matching case in ModuleNavigator: the five atlas.transaction
            // ones in requestRemote and the six others in start, so a new action should get both
            // an entry here and a case there.
            List<String> actions = new ArrayList<>();
            actions.add("atlas.transaction.intent.action.user.fundsInfo");
            actions.add("atlas.transaction.intent.action.user.helloB");
            actions.add("atlas.transaction.intent.action.user.sharedAccount");
            actions.add("atlas.transaction.intent.action.user.protocolUpdate");
            actions.add("atlas.transaction.intent.action.user.messagesNums");
            actions.add("action.user.login");
            actions.add("action.user.Jump_lifthouse");
            actions.add("action.user.Jump_discount");
            actions.add("action.user.Jump_autonymfast");
            actions.add("action.user.jump.balance.detail");
            actions.add("action.user.autonym.status");

            registerActions(id, actions);
            // The config is optional; when the key is present the value is cast, so a value of
            // another type throws ClassCastException into the catch below and skips the remaining
            // steps, while a null value reaches setConfig as is.
            if(bundle != null && bundle.containsKey("userModuleInitConfig")) {
                UserModuleInitConfig moduleInitConfig = (UserModuleInitConfig) bundle.getSerializable("userModuleInitConfig");
                UserModuleConfigInstance.INSTANCE.setConfig(moduleInitConfig);
            }
            MessageCenterHelper.registerResumeListener(application.getApplicationContext());
            registerService(IUserModuleService.class,new UserModuleServiceImpl());
            // the security kit (payment password, identity check) asks the platform gateway for its key
            SecurityKitNetClient.INSTANCE.initEnv(FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PLATFORM.getBizType()));
            // the account loaders (account, wallet, credit, auth info) ask it for the user's accounts too
            UserInfoNetClient.INSTANCE.setRetrofit(FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PLATFORM.getBizType()));
            registerLoginListener(application);
            application.registerActivityLifecycleCallbacks(new ScreenShotCallbacks());
            // Runs last with the resolved envTag, so it is skipped whenever any earlier step
            // throws.
            UserComponent.getInstance().init(envTag);
        }catch (Exception e){
            // The exception message goes out as errMsg on an apmError_user_module_exception event
            // under platform and is then printed; nothing is rethrown, so startup continues with a
            // partly initialized module.
            BasePointUbtEvent basePointUbtEvent = new BasePointUbtEvent("apmError_user_module_exception", "platform");
            basePointUbtEvent.putBusinessInfo("errMsg", e.getMessage());
            HiUBT.getInstance().trackEvent(basePointUbtEvent);
            e.printStackTrace();
        }


    }

    /**
     * Relays login and logout broadcasts to IAccountService; each callback looks the service up
     * when the event arrives and drops the event if HelloRouter returns null.
     */
    private void registerLoginListener(Application application) {
        LoginOrOutReceiver loginOrOutReceiver = new LoginOrOutReceiver();
        IntentFilter loginOrOutFilter = new IntentFilter();
        // One receiver and one filter cover both the login and the logout action.
        loginOrOutFilter.addAction("com.cytavel.login.action");
        loginOrOutFilter.addAction("com.cytavel.logout.action");
        loginOrOutReceiver.setListener(new LoginOrOutReceiver.OnLoginOrOutListener() {
            @Override
            public void onLoginSuccess() {
                IAccountService accountService = HelloRouter.getService(IAccountService.class);
                if (accountService != null) {
                    accountService.notifyLoginSuccess();
                }
            }

            @Override
            public void onLogoutSuccess() {
                IAccountService accountService = HelloRouter.getService(IAccountService.class);
                if (accountService != null) {
                    accountService.notifyLogout();
                }
            }
        });
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // process reach the receiver.
        LocalBroadcastManager.getInstance(application).registerReceiver(loginOrOutReceiver, loginOrOutFilter);
    }


    /**
     * Inner class, so each instance keeps a reference to its UserModule.
     */
    private class ModuleNavigator implements Navigator {
        /**
         * Returns true for the five data actions and false for any other. The result object goes
         * to callBack.onResponse with a null second argument, and a null callBack still counts as
         * handled. action must not be null, because switching on a null String throws
         * NullPointerException.
         */
        @Override
        public boolean requestRemote(Context context, String action, Bundle bundle, IRespones callBack) {
            switch (action) {
                // fundsInfo answers with a null result object but still returns true.
                case "atlas.transaction.intent.action.user.fundsInfo":

                    if (callBack != null) {
                        callBack.onResponse(null, null);
                    }

                    return true;
                // Each request builds a new transactor instance.
                case "atlas.transaction.intent.action.user.helloB":
                    if (callBack != null) {
                        callBack.onResponse(new UserHelloBTransactor(), null);
                    }
                    return true;
                case "atlas.transaction.intent.action.user.sharedAccount":
                    if (callBack != null) {
                        callBack.onResponse(new UserSharedAccountTransactor(), null);
                    }
                    return true;
                case "atlas.transaction.intent.action.user.protocolUpdate":
                    if (callBack != null) {
                        callBack.onResponse(new UserProtocolUpdateTransactor(), null);
                    }
                    return true;
                case "atlas.transaction.intent.action.user.messagesNums":
                    if (callBack != null) {
                        callBack.onResponse(new MessageNumsTransactor(), null);
                    }
                    return true;
            }
            return false;
        }

        /**
         * The shorter overloads funnel into the four-argument start, with a null bundle and a code
         * of -1 as defaults.
         */
        @Override
        public void start(Context context, String action) {
            start(context, action, null);
        }

        @Override
        public void start(Context context, String action, Bundle bundle) {
            start(context, action, bundle, -1);

        }

        /**
         * assembleIntent runs before the switch for every action, even an unknown one, but only
         * the login and autonymfast cases use the intent. The other cases start their pages
         * without the bundle or code, and an unknown action does nothing.
         */
        @Override
        public void start(Context context, String action, Bundle bundle, int code) {

            Intent intent = assembleIntent(bundle, code);
            switch (action) {
                case "action.user.login":
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                    break;
                case "action.user.Jump_lifthouse":
                    LifeHouseJumpActivity.startRedirect(context, null, 0);
                    break;
                // Differs from Jump_lifthouse only in the third argument, 1 instead of 0.
                case "action.user.Jump_discount":
                    LifeHouseJumpActivity.startRedirect(context, null, 1);
                    break;
                case "action.user.Jump_autonymfast":
                    intent.setClass(context,AutonymFastActivity.class);
                    context.startActivity(intent);
                    break;
                case "action.user.jump.balance.detail":
                    // Passes null as funds info, and the bundle is not forwarded.
                    BalanceDetailActivity.startWithFundsInfo(context, null);
                    break;
                case "action.user.autonym.status":
                    AutonymStatusActivity.startAutonymStatus(context, null);
                    break;
            }
        }

    }

    /**
     * Logged in means the stored token is non-empty, so a null token and a "" token both give
     * false.
     */
    protected static boolean isLogin() {
        return !TextUtils.isEmpty(DBAccessor.getInstance().getUserAccessor().getToken());
    }

    /**
     * Returns a fixed string, the same on every call.
     */
    public static String getUserKey(){
        return "user_wallet_label_point";
    }

}
