/*
 * Shows a message dialog on the activity that HLMessageManager reports as current and cancels the
 * page's messages when that activity is destroyed. After a successful show it records the
 * manager's current activity key as its page URL and keeps only a weak reference to the activity,
 * so the scene does not keep the activity alive.
 */
package com.cytavel.messagekit.impl;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.cytavel.component.logger.Logger;
import com.cytavel.messagekit.engine.model.HLMessageModel;
import com.cytavel.messagekit.manager.HLMessageConcreteMediator;
import com.cytavel.messagekit.manager.HLMessageManager;
import com.cytavel.messagekit.view.HLMessagePusher;

import java.lang.ref.WeakReference;

public class HLMessageActivityScene implements HLMessageScene {
    private String pageUrl;
    private WeakReference<Activity> activityRef;

    @Override
    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public void bindLifecycle(final String pageUrl) {
        // Registers on the manager's current activity; if that is null,
        // addActivityDestroyedListener ignores the call and nothing is bound.
        HLMessageConcreteMediator.getLifecycleCallback().addActivityDestroyedListener(HLMessageManager.getInstance().getActivity(), new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger.i("platformMessage HLMessageActivityScene  cancel  activity:" + activity.getLocalClassName());
                // Cancels with the pageUrl given to bindLifecycle, not with the field that show
                // sets.
                HLMessageManager.getInstance().cancel(pageUrl);
            }
        });
    }

    @Override
    public boolean show(String pageUrl, HLMessageModel model, HLMessagePusher.HLMessageStyleType styleType) {
        Logger.i("platformMessage HLMessageActivityScene  show  pageUrl:" + pageUrl);
        boolean isSuccess = false;
        Activity activity = HLMessageManager.getInstance().getActivity();
        isSuccess = HLMessageManager.getInstance().showDialog(activity, pageUrl, model, styleType);
        if (isSuccess) {
            // The stored page URL is the manager's current activity key rather than the pageUrl
            // argument.
            this.pageUrl = HLMessageManager.getInstance().getCurrentActivityKey();
            activityRef = activity == null ? null : new WeakReference<>(activity);
        }
        return isSuccess;
    }

    @Override
    public Activity getActivity() {
        // Returns null before any successful show or once the activity has been collected.
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }
}
