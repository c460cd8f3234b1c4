/*
 * Hands a message to a custom view through the mediator instead of showing a dialog: when the
 * model's pass-through map holds a non-empty businessId, the model is turned into JSON with Gson
 * and given to showColleague with that id. bindLifecycle does nothing, so messages shown this way
 * are not cancelled by this scene when a page is destroyed.
 */
package com.cytavel.messagekit.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cytavel.component.logger.Logger;
import com.cytavel.messagekit.engine.model.HLMessageModel;
import com.cytavel.messagekit.manager.HLMessageConcreteMediator;
import com.cytavel.messagekit.manager.HLMessageManager;
import com.cytavel.messagekit.view.HLMessagePusher;

import java.lang.ref.WeakReference;
import java.util.Map;

public class HLMessageCustomScene implements HLMessageScene {
    public static final String BUSINESS_ID_KEY = "businessId";
    private WeakReference<Activity> activityRef;
    private String pageUrl;

    @Override
    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public void bindLifecycle(String pageUrl) {

    }

    @Override
    public boolean show(String pageUrl, HLMessageModel model,HLMessagePusher.HLMessageStyleType styleType) {
        boolean isShow = false;
        Logger.i("platformMessage HLMessageCustomScene  show  pageUrl:" + pageUrl);
        // Invalid page URL or model returns false before the pass-through map is read.
        if (HLMessageManager.isInvalidParams(pageUrl, model)) {
            return isShow;
        }
        Map<String, String> through = model.getThrough();
        // Without a businessId, show returns false and the fields keep their earlier values.
        if (through != null && !TextUtils.isEmpty(through.get(BUSINESS_ID_KEY))) {
            Gson gson = new Gson();
            HLMessageConcreteMediator.getInstance().showColleague(gson.toJson(model), through.get(BUSINESS_ID_KEY));
            // The page URL becomes the manager's current class name, and the activity comes from
            // the mediator's top activity, held weakly.
            this.pageUrl = HLMessageManager.getInstance().getCurrentClassName();
            isShow =  true;
            Activity activity = HLMessageManager.getInstance().getTopActivityFromMediator();
            activityRef = activity == null ? null : new WeakReference<>(activity);
        }

        return isShow;
    }

    @Override
    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }
}
