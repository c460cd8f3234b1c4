/*
 * Observer that keeps the AppState background flag in step with start and stop, and sends
 * analytics points on pause and resume. ON_STOP sets the flag and ON_START clears it. ON_PAUSE
 * tracks a to-background event. ON_RESUME tracks a to-foreground event and then, if
 * PetBaseConfig.appContext is set, requests one fresh location. Each of the pause and resume
 * handlers catches its own exceptions.
 */
package com.cytavel.atlas.application.task.asyn;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.amap.api.location.AMapLocation;
import com.hello.pet.support.config.PetBaseConfig;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.mapbundle.LocationListener;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.observer.model.AppState;

/**
 * Tracks app foreground/background switches.
 */
public class PetAppLifecycleBackgroundObserver implements LifecycleObserver {

    private static final String TAG = "PetAppLifecycleBackgroundObserver";

    /**
     * On the process lifecycle, as ActivityLifecycleTask registers it, ON_PAUSE is dispatched
     * before ON_STOP. The to-background event is therefore tracked before the flag is set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onEnterBackground() {
        Logger.debugTagged(TAG, "this is background==>后台");
        AppState.getInstance().setBackGround(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onEnterForeground() {
        Logger.debugTagged(TAG, "this is top==>前台");
        AppState.getInstance().setBackGround(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        BasePointUbtEvent basePointUbtEvent = new BasePointUbtEvent("triggerExpose_App_tobackground", "platform");
        // Tracking exceptions are swallowed, so a failure never escapes the callback.
        try {
            HiUBT.getInstance().trackEvent(basePointUbtEvent);
            Logger.debugTagged("前后台切换","进入后台");
        } catch (Exception e) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        BasePointUbtEvent basePointUbtEvent = new BasePointUbtEvent("triggerExpose_App_toforeground", "platform");
        try {
            HiUBT.getInstance().trackEvent(basePointUbtEvent);
            Logger.debugTagged("前后台切换","进入前台");
            // Without an app context no location request is made; only the tracking event is sent.
            if (PetBaseConfig.appContext != null) {
                // Request a fresh location after returning to the foreground
                Logger.debugTagged("前后台切换","开始重新定位--");
                // The listener only logs success; location failures are ignored.
                LocationManager.getInstance().getOnceLocation(PetBaseConfig.appContext, new LocationListener() {
                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation) {
                        Logger.debugTagged("前后台切换","重新定位成功--");
                    }

                    @Override
                    public void onLocationFail(int badReason, String errMsg) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
