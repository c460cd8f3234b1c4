/*
 * When the observed lifecycle stops, pushes the count held in the shared badge LiveData to the
 * launcher badge, but only on devices whose manufacturer string contains "xiaomi". The start event
 * does nothing.
 */
package com.cytavel.userbundle.observer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cytavel.userbundle.observer.model.entity.BadgerLiveData;
import com.cytavel.userbundle.utils.BadgerUtil;

public class AppLifecycleBadgerObserver implements LifecycleObserver {

    private Context context;

    public AppLifecycleBadgerObserver(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onEnterForeground() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onEnterBackground() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        Integer count = BadgerLiveData.getInstance().getValue();
        // Nothing happens while the LiveData has never been given a value (null). The manufacturer
        // is lowercased first, so the match ignores case.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("xiaomi") && count != null) {
            BadgerUtil.updateBadgeCount(context, count);
        }
    }
}
