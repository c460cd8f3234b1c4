/*
 * Feeds page lifecycle events and mini app report calls into one PageTrackHandler, which does the
 * actual logging. Entering or resuming a page starts its log, exiting or pausing ends it, and
 * reportTinyData starts an SPM page log from the request params.
 */
package com.mpaas.mriver.integration.tracker;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.integration.point.ReportTinyDataPoint;

public class SpmTrackExtension implements PageEnterPoint, PageExitPoint, PagePausePoint, PageResumePoint, ReportTinyDataPoint {

    private static final String TAG = "Ariver:TrackExtension";

    /**
     * Created once per extension in the constructor and shared by every callback below.
     */
    private PageTrackHandler mTinyReportHandler;

    public SpmTrackExtension() {
        mTinyReportHandler = new PageTrackHandler();
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onPageEnter(Page page) {
        mTinyReportHandler.logPageStart(page);
    }

    @Override
    public void onPageExit(Page page) {
        mTinyReportHandler.logPageEnd(page);
    }

    /**
     * A pause ends the page log like an exit does, so a later resume starts a new one.
     */
    @Override
    public void onPagePause(Page page) {
        mTinyReportHandler.logPageEnd(page);
    }

    @Override
    public void onPageResume(Page page) {
        mTinyReportHandler.logPageStart(page);
        mTinyReportHandler.markResume();
    }

    @Override
    public void reportTinyData(@BindingRequest JSONObject params, @BindingNode(Page.class) Page page) {
        mTinyReportHandler.logSpmPageStart(params, page);
    }
}
