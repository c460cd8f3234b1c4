/*
 * Hooks page enter and pause events. Entering an MRPage stamps its start time from the wall clock.
 * Pausing runs a WhiteScreenCheckPoint DSL check on the render's web view, but only for a
 * non-embedded MRPage rendered by MRRender and only while the MRTinyAppUtil.isPauseCheckDsl switch
 * is on.
 */
package com.mpaas.mriver.integration.extensions;

import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.mpaas.mriver.base.util.MRTinyAppUtil;
import com.mpaas.mriver.engine.MRRender;
import com.mpaas.mriver.integration.page.MRPage;
import com.mpaas.mriver.integration.point.DSLCheckCallback;
import com.mpaas.mriver.integration.point.WhiteScreenCheckPoint;

public class TrackExtension implements PageEnterPoint, PagePausePoint {

    private static final String TAG = "TrackExtension";

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onPageEnter(Page page) {
        if (page instanceof MRPage) {
            ((MRPage) page).setPageStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onPagePause(Page page) {
        // All five conditions must hold, so embedded pages and other page or render types are
        // never checked.
        if (page != null && MRTinyAppUtil.isPauseCheckDsl() && page.getRender() instanceof MRRender && page instanceof MRPage
                && page.getEmbedType() == EmbedType.NO) {
            MRRender render = (MRRender) page.getRender();

            // 当页面暂停时检查是否有web容器异常
            WhiteScreenCheckPoint dslPoint = ExtensionPoint.as(WhiteScreenCheckPoint.class).node(page).create();
            // The callback discards the outcome, so nothing the check finds affects the pause
            // itself.
            dslPoint.checkDSLError((MRPage) page, render.getWebView(), true, 300L, new DSLCheckCallback() {
                @Override
                public void onDSLCheckFinish(boolean hasWhiteScreenLike) {
                    //do nothing
                }
            });
        }
    }
}
