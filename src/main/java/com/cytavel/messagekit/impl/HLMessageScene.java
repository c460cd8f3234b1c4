/*
 * Contract for a place a message can be shown: show it for a page URL and style, tie cleanup to a
 * lifecycle, and report the page URL and activity recorded by the show.
 */
package com.cytavel.messagekit.impl;

import android.app.Activity;

import com.cytavel.messagekit.engine.model.HLMessageModel;
import com.cytavel.messagekit.view.HLMessagePusher;

public interface HLMessageScene {
    String getPageUrl();

    void bindLifecycle(String pageUrl);

    boolean show(String pageUrl, HLMessageModel model,HLMessagePusher.HLMessageStyleType styleType);

    Activity getActivity();
}
