/*
 * Drives the settings screen: most actions first track a click event, then open a web page, a
 * router path or an activity. Cache clearing and logout run through command objects that call back
 * into this presenter via onClearCacheFinish and onLogoutFinish. The view is nulled in onDestroy,
 * so code that touches it checks for null first. refreshSettings pushes the login state and the
 * version text, which carries the environment tag outside production.
 */
package com.cytavel.userbundle.business.setting.presenter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.pet.R;
import com.cytavel.advertbundle.Advert;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.business.presenter.invalid.ClearCacheCommand;
import com.cytavel.bundlelibrary.business.presenter.invalid.ClearCacheCommandImpl;
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand;
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.component.cache.HelloCache;
import com.cytavel.component.cache.contract.HelloCacheDataSpace;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.router.HelloRouter;
import com.cytavel.ui.widget.HMUIToast;
import com.cytavel.userbundle.business.feedback.SelectBusinessActivity;
import com.cytavel.userbundle.business.setting.SettingService;
import com.cytavel.userbundle.business.setting.model.api.UserLogoutAction;
import com.cytavel.userbundle.business.unreadmessage.MessageReposity;
import com.cytavel.userbundle.business.versionupdate.CompareMinVersionIntercept;
import com.cytavel.userbundle.business.versionupdate.VersionUpdateActivity;
import com.cytavel.userbundle.environment.UserComponent;
import com.cytavel.userbundle.environment.UserH5EnvHelper;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.versionupdate.entity.UpdateError;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class SettingPresenterImpl extends AbstractPresenter implements
        ClearCacheCommand.Callback,
        LogoutCommand.Callback,
        SettingPresenter {

    /**
     * Set to null in onDestroy; every use must null-check it, because callbacks can arrive later.
     */
    private SettingPresenter.View view;

    public SettingPresenterImpl(Context context, SettingPresenter.View view) {
        super(context, view);
        this.view = view;
    }

    // Non-production builds append the environment name to the version text
    private void showAppVersion() {
        // For example, version "5.2.0" with tag "uat" becomes "5.2.0-uat"; a null environment or
        // an empty or "pro" tag leaves it as "5.2.0".
        String versionName = AppUtils.getVersionName(context);
        if (UserComponent.getInstance().getEnvironment() != null && ! TextUtils.isEmpty(UserComponent.getInstance().getEnvironment().getTag())
                && !"pro".equals(UserComponent.getInstance().getEnvironment().getTag())) {
            versionName += "-" + UserComponent.getInstance().getEnvironment().getTag();
        }
        if (view != null) {
            view.setVersionText(versionName);
        }
    }

    @Override
    public void onClearCacheFinish() {
        // The view may already have been cleared by onDestroy when the clear-cache command reports
        // back.
        if (view == null) {
            return;
        }
        view.showMessage(getString(R.string.user_str_msg_clear_cache_done));
    }

    @Override
    public void setVoiceNoticeEnabled(boolean isEnable) {
        ClickButtonEvent eventUbtEvent = new ClickButtonEvent("platform", "APP_settings", "voice_promt");
        HiUBT.getInstance().trackEvent(eventUbtEvent);
        // Only the stored preference under "isOpenVoiceNotice" changes here; no view update is
        // made.
        SPHandle.getInstance(context).putBoolean("isOpenVoiceNotice", isEnable);
    }

    @Override
    public void refreshSettings() {
        if (view != null) {
            // isLogin comes from the base presenter and is pushed on every refresh, so the screen
            // reflects logins or logouts made elsewhere.
            view.setLoggedIn(isLogin());
        }
        showAppVersion();
    }

    @Override
    public void clearCache() {
        ClickButtonEvent eventUbtEvent = new ClickButtonEvent("platform", "APP_settings", "clear_cache");
        HiUBT.getInstance().trackEvent(eventUbtEvent);
        // Before the general cache command runs, the app-score flag is reset, ad data is cleared
        // and the moments cache strategy is reset; the command's completion then reaches
        // onClearCacheFinish.
        SPHandle.getInstance(context).putBoolean("user_app_score", false);
        Advert.clearAdData((Application) context.getApplicationContext());
        HelloCache.INSTANCE.resetStrategy(HelloCacheDataSpace.HelloCacheDataSpaceMoments, null);
        new ClearCacheCommandImpl(context, this).execute();
    }

    @Override
    public void openContactUs() {
        ClickButtonEvent eventUbtEvent = new ClickButtonEvent("platform", "APP_settings", "contact_us");
        HiUBT.getInstance().trackEvent(eventUbtEvent);
        // The page URL is built by UserH5EnvHelper from the relative path, and the localized title
        // is passed to the web screen.
        WebStarter.with(context).setTitle(getString(R.string.user_str_my_info_contact)).setUrl(UserH5EnvHelper.buildH5Url("info/contact")).start();
    }

    @Override
    public void openAboutUs() {
        ClickButtonEvent eventUbtEvent = new ClickButtonEvent("platform", "APP_settings", "about_us");
        HiUBT.getInstance().trackEvent(eventUbtEvent);
        WebStarter.with(context).setTitle(getString(R.string.user_str_my_info_about)).setUrl(UserH5EnvHelper.buildH5Url("info/about")).start();
    }

    @Override
    public void openSuggestion() {
        ClickButtonEvent eventUbtEvent = new ClickButtonEvent("platform", "APP_settings", "my_suggestion");
        HiUBT.getInstance().trackEvent(eventUbtEvent);
        SelectBusinessActivity.Companion.start(context, 0, null);
    }

    @Override
    public void checkForUpdate() {
        if (view != null) {
            // Loading is hidden again in onUpdateError or shouldIntercept, whichever the update
            // flow calls.
            view.showLoading(getString(R.string.user_str_msg_check_update_msg));
        }

        VersionUpdateActivity.launchWithIntercept(context, true, new CompareMinVersionIntercept(){
            @Override
            public void onUpdateError(UpdateError updateError) {
                if (view != null) {
                    view.hideLoading();
                }
                // The toast is skipped when no context is available.
                if (context != null) {
                    HMUIToast.toast(context, updateError.getMessage());
                }
            }

            @Override
            public boolean shouldIntercept(int minVersionSdk) {
                // For example, a device on SDK 23 with minVersionSdk 24 gives true: the
                // low-version tip is shown and the update is intercepted. A device on SDK 30 gives
                // false and the update continues without a message.
                boolean isLowVersion = Build.VERSION.SDK_INT < minVersionSdk;
                if (view != null) {
                    view.hideLoading();
                    if(isLowVersion) {
                        view.showMessage(getString(R.string.user_str_version_update_low_version_tips));
                    }
                }
                return isLowVersion;
            }
        });
    }

    @Override
    public void openLicense() {
        ClickButtonEvent eventUbtEvent = new ClickButtonEvent("platform", "APP_settings", "license");
        HiUBT.getInstance().trackEvent(eventUbtEvent);
        // Unlike contact and about, no title is set for the license page.
        WebStarter.with(context).setUrl(UserH5EnvHelper.buildH5Url("layer?showBtn=false")).start();
    }

    @Override
    public void logout() {
        ClickButtonEvent eventUbtEvent = new ClickButtonEvent("platform", "APP_settings", "logout");
        HiUBT.getInstance().trackEvent(eventUbtEvent);
        // The server logout is sent with an empty observer, so its reply is not used, and the
        // local logout command runs at once without waiting for it.
        UserNetClient.instance.createPlatformService(SettingService.class)
            .logout(new UserLogoutAction())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiObserver<String>() {
            });
        new LogoutCommandImpl(context, this).execute();
    }

    @Override
    public void openCommonAddress() {
        ClickButtonEvent eventUbtEvent = new ClickButtonEvent("platform", "APP_settings", "common_address");
        HiUBT.getInstance().trackEvent(eventUbtEvent);
        HashMap<String, Object> params = new HashMap<>();
        // These parameters go to the POI router portal along with the target page path, which is
        // passed as its own extra.
        params.put("entranceSource", 1);
        params.put("sceneType", 0);
        HelloRouter.createPathRequest(context, "/poi_bundle/poi_router_portal")
                .putExtra("poi_router_portal_extra", "/poi_search/common_address_page")
                .putExtra("poi_router_portal_param_extra", params)
                .start();
    }

    @Override
    public void openRecommend() {
        // Throws if the environment is null; only the tag itself is null-checked.
        String env = UserComponent.getInstance().getEnvironment().getTag();
        // Test environments use an environment-specific page path
        String customPushSetUrl;
        // For example, tag "uat" gives
        // .../AppPlatformH5/uat/latest/pr_index_custom-push.html#/custom-push; "pro" or any other
        // tag uses the path without an environment segment.
        if (env != null && (env.equals("fat") || env.equals("uat") || env.equals("pre"))) {
            customPushSetUrl = "https://m.ride-portal.example/AppPlatformH5/" + env + "/latest/pr_index_custom-push.html#/custom-push";
        } else {
            customPushSetUrl = "https://m.ride-portal.example/AppPlatformH5/latest/pr_index_custom-push.html#/custom-push";
        }
        WebStarter.with(context)
                .setTitle(getString(R.string.user_str_setting_recommend))
                .setUrl(customPushSetUrl)
                .start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the view lets late command or update callbacks see null and skip UI work.
        view = null;
    }

    @Override
    public void onLogoutFinish() {
        // After local logout, unread-message state is reset, the home travel path is opened, and a
        // local broadcast with the logout action tells in-process listeners.
        MessageReposity.reset();
        HelloRouter.openPath(context, "/home/travel");
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.cytavel.logout.action"));
    }
}
