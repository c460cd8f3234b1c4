/*
 * Turns title bar events into page actions: back presses and title clicks go to extension points
 * bound to the page, while home and option menu clicks are sent to the page's render as named
 * events.
 */
package com.mpaas.mriver.integration.view.titlebar;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.alibaba.ariver.app.api.point.view.TitleBarTitleClickPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.base.view.ITitleEventDispatcher;

final class PageTitleEventDispatcher implements ITitleEventDispatcher{
    private final Page page;


    public PageTitleEventDispatcher(Page page) {
        this.page = page;
    }


    @Override
    public final void onBackPressed() {
        // A new extension proxy is created on each press, resolved against this page's node.
        BackPressedPoint backPressedPoint = ExtensionPoint.as(BackPressedPoint.class).node(page).create();
        backPressedPoint.handleBackPressed(page);
    }

    @Override
    public final void onHomeClick() {
        MREngineUtils.sendToRender(page.getRender(), "onBackHomeClick", null, null);
    }

    @Override
    public final void onOptionMenuClick(int position) {
        // Position 1, for instance, sends {"index":1,"fromMenu":false} as the optionMenu event;
        // fromMenu is always false from the title bar.
        JSONObject object = new JSONObject();
        object.put("index", position);
        object.put("fromMenu", false);
        MREngineUtils.sendToRender(page.getRender(), "optionMenu", object, null);
    }

    @Override
    public final void onTitleClick() {
        TitleBarTitleClickPoint clickPoint = ExtensionPoint.as(TitleBarTitleClickPoint.class).node(page).create();
        clickPoint.onTitleClick();
    }
}
