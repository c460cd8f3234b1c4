/*
 * Adapts a Page to the console view interface: the view is the page render's view, destroy tears
 * down the whole page, and messages go straight to that render through MREngineUtils with no
 * callback.
 */
package com.mpaas.mriver.integration.debug;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.view.IConsoleView;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.MREngineUtils;

public final class PageConsoleView implements IConsoleView {
    private Page page;

    public PageConsoleView(Page page) {
        this.page = page;
    }

    @Override
    public View getView() {
        return page.getRender().getView();
    }

    @Override
    public void destroy() {
        page.destroy();
    }

    @Override
    public void sendMsg(String msg, JSONObject jsonObject) {
        MREngineUtils.sendToRenderNoWrapper(this.page.getRender(), msg, jsonObject, null);
    }
}
