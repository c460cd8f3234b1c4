/*
 * Registers a startup performance callback for the current page at most once per page hash and
 * records each page's state: 1 while waiting, 2 once data has arrived. An error resets the entry
 * to null, which trackCurrentPage treats as untracked, so that page can be registered again. reset
 * forgets all pages.
 */
package com.alibaba.ariver.tools.biz.performance;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PagePerformanceTracker {
    private static PagePerformanceTracker instance;

    /**
     * Keyed by RVToolsMiscUtils.getPageHash of the page; any non-null value means tracking is
     * running or has finished.
     */
    private Map<String, Integer> pageStatus = Collections.synchronizedMap(
            new HashMap<String, Integer>());

    public static PagePerformanceTracker getInstance() {

        if (instance == null) {
            instance = new PagePerformanceTracker();
        }
        return instance;
    }

    public final void trackCurrentPage() {

        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        final Page page = rvToolsManager.getCurrentPage();
        final String pageHash = RVToolsMiscUtils.getPageHash(page);

        if (pageStatus.get(pageHash) != null) {
            return;
        }

        // Marked before registering, so a second call made while waiting returns early instead of
        // registering twice.
        pageStatus.put(pageHash, 1); //1:ing , 2:end with success

        RVToolsPerformanceHelper.registerPagePerformanceCallback(page, new RVToolsPerformance() {
            @Override
            public void onError(Throwable throwable) {

                super.onError(throwable);
                // Storing null makes the get check in trackCurrentPage fail, so the next call
                // registers again.
                pageStatus.put(pageHash, null);
            }

            @Override
            public void onReceiveUcPerformanceData(Page page, long totalCostTime,
                                                   Map<String, String> ucData) {

                super.onReceiveUcPerformanceData(page, totalCostTime, ucData);
                pageStatus.put(pageHash, 2);

            }
        });

    }

    public final void reset() {

        pageStatus.clear();
    }
}
