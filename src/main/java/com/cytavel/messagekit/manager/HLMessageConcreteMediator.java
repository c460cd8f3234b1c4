/*
 * Process-wide mediator that keeps colleague views by key and shows or cancels them through one
 * shared HLMessageCustomView. Building the single instance registers an activity lifecycle
 * callback on the application. registerColleague stores a colleague unless a config switch turns
 * this off. showColleague initialises the stored colleague against the live top activity.
 * onMessageShow and onMessageClick bind the colleague for a page url to the shared view and then
 * show or cancel it.
 */
package com.cytavel.messagekit.manager;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.cytavel.component.logger.Logger;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.messagekit.impl.HLMessageActivityLifecycleImpl;
import com.cytavel.messagekit.view.HLMessageCustomView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HLMessageConcreteMediator extends HLMessageMediator {
    private static volatile HLMessageConcreteMediator instance;
    /**
     * Static, so it exists before the instance; the constructor registers this same object and
     * getLifecycleCallback exposes it.
     */
    private static final HLMessageActivityLifecycleImpl lifecycleCallback = new HLMessageActivityLifecycleImpl();

    /**
     * Keyed by the string that the show and click callbacks receive as pageUrl; registering a
     * duplicate key replaces the earlier colleague.
     */
    private final Map<String, HLMessageColleague> colleagues = new HashMap<>();
    /**
     * One view shared by all colleagues; each show or cancel first rebinds it to the colleague for
     * that key.
     */
    private final HLMessageCustomView customView = new HLMessageCustomView();

    private HLMessageConcreteMediator() {
        Utils.getApp().registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    public static HLMessageConcreteMediator getInstance() {

        // Double-checked locking on the volatile field creates the instance, and with it the
        // lifecycle registration, only once.
        if (instance == null) {
            synchronized (HLMessageConcreteMediator.class) {
                if (instance == null) {
                    instance = new HLMessageConcreteMediator();
                }
            }
        }

        return instance;
    }

    public static HLMessageActivityLifecycleImpl getLifecycleCallback() {
        return lifecycleCallback;
    }

    public void registerColleague(String key, HLMessageColleague colleague) {
        // Reads the Platform flag with a default of true. Only an explicit false skips the step,
        // which leaves the colleague unstored and without a mediator.
        Boolean userBeaconSwitch = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("user_im_custom_push", true);
        if (userBeaconSwitch!= null && !userBeaconSwitch) {
            return;
        }
        colleagues.put(key, colleague);
        colleague.setMediator(this);
    }

    /**
     * Returns either null or a reference to an activity that was neither finishing nor destroyed
     * at the time of the check.
     */
    public static WeakReference<Activity> getTopActivity() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            Logger.e("platformMessage HLMessageConcreteMediator Couldn't get top Activity.");
            return null;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            Logger.e("platformMessage HLMessageConcreteMediator  " + activity + " is useless");
            return null;
        }
        return new WeakReference<>(activity);
    }

    public void showColleague(String data, String key) {
        Logger.i("platformMessage HLMessageConcreteMediator show  data:" + data + ",key:" + key);
        WeakReference<Activity> weakReference = getTopActivity();
        if (null == weakReference || null== weakReference.get()) {
            Logger.i("platformMessage HLMessageConcreteMediator weakReference == null");
            return;
        }

        // An unknown key is ignored after the log line. The colleague is initialised with the
        // activity before it receives the data.
        if (colleagues.containsKey(key)) {
            HLMessageColleague colleague = colleagues.get(key);
            if(null != colleague) {
                Logger.i("platformMessage HLMessageConcreteMediator colleague init");
                colleague.init(weakReference.get()).initData(data);
            }
        }
    }

    public boolean hasColleague(String key) {
        return colleagues.containsKey(key);
    }


    /**
     * 渲染默认的View
     */
    @Override
    public void onMessageShow(String pageUrl) {
        Logger.i("platformMessage HLMessageConcreteMediator show  businessId:" + pageUrl);
        // Does nothing for a url without a colleague, for instance when the config switch blocked
        // registration.
        if (colleagues.containsKey(pageUrl)) {
            customView.setMessageColleague(colleagues.get(pageUrl)).show();
        }
    }

    /**
     * 关闭View
     */
    @Override
    public void onMessageClick(String pageUrl) {
        Logger.i("platformMessage HLMessageConcreteMediator hide  businessId:" + pageUrl);
        // Rebinds the shared view to this url's colleague before cancelling, so the cancel acts on
        // the right colleague.
        if (colleagues.containsKey(pageUrl)) {
            customView.setMessageColleague(colleagues.get(pageUrl)).cancel();
        }
    }
}
