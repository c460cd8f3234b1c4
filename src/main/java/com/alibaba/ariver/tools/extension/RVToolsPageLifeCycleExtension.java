/*
 * Ties the page lifecycle to tools reporting. Entering a page makes it the tools manager's current
 * page. While the tools run, pausing or exiting a page asks the page to post its resource timings,
 * records page performance, flushes buffered resource events and tells the server the page was
 * hidden or exited, identified by its original URI.
 */
package com.alibaba.ariver.tools.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.common.RVToolsCommonMsgHelper;
import com.alibaba.ariver.tools.biz.performance.PagePerformanceTracker;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.manager.RVToolResourceManager;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;

import java.lang.ref.WeakReference;

public class RVToolsPageLifeCycleExtension implements PageExitPoint, PageEnterPoint,
        PagePausePoint, NodeAware<Page> {

    private static final String LOG_TAG = "RVTools_RVToolsPageLifeCycleExtension";

    @Override
    public void onPageEnter(Page page) {
        // Runs regardless of RVTools.hasRun(), so the current page is tracked even before the
        // tools start.
        RVProxy.get(RVToolsManager.class).setPage(page);
    }

    @Override
    public void onPageExit(Page page) {
        // Pages with no owning app are ignored before anything is logged.
        if (page == null || page.getApp() == null) {
            return;
        }
        RVLogger.d(LOG_TAG, "onPageExit: " + page.getPageURI() + ", " + page.getOriginalURI()
                + ", " + RVTools.hasRun());
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        RVToolsMiscUtils.sendPageMessage(page, "rvToolsFetchResourceEvent");
        PagePerformanceTracker.getInstance().trackCurrentPage();
        RVToolResourceManager.getInstance().flushAllTasks();
        // Exit passes false as the second argument; pause uses the separate hide notification
        // instead.
        RVToolsCommonMsgHelper.notifyServerWhenPageExit(page.getOriginalURI(), false);
    }

    @Override
    public void onPagePause(Page page) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        PagePerformanceTracker.getInstance().trackCurrentPage();
        RVToolsMiscUtils.sendPageMessage(page, "rvToolsFetchResourceEvent");
        RVToolResourceManager.getInstance().flushAllTasks();
        RVToolsCommonMsgHelper.notifyServerWhenPageHide(page.getOriginalURI());
    }

    /**
     * The bound page is not kept, because every callback receives its page directly.
     */
    @Override
    public void setNode(WeakReference<Page> page) {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }
}
