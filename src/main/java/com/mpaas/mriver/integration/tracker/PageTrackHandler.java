/*
 * Records page-start and page-end tracking events for one page, and does nothing unless the
 * "mriver_log_nebula" config is yes. logSpmPageStart copies spm settings from injected data into
 * fields and loads spmDetail pairs into extraParams. logPageStart reports the start under the spm
 * id, or under the page URI when there is none. logPageEnd merges the stored pairs with app and
 * page values and sends them as an auto page-end behavior. State set by the start calls carries
 * over to the end call.
 */
package com.mpaas.mriver.integration.tracker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.TrackAutoHelper;
import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PageTrackHandler {

    private String spmId;
    private String bizType;
    /**
     * Extra key/value pairs sent with the page-end event; they come from spmDetail, markResume and
     * logPageEnd, and clearParams empties them.
     */
    private final Map<String, String> extraParams = new ConcurrentHashMap<String, String>();
    private String url;
    private String chInfo;
    /**
     * Starts as true so that pages without an isSPM flag still report start and end.
     */
    private boolean isSpm = true;
    private String abTestInfo;

    /**
     * Skips any pair whose key or value is null or empty, so a missing chInfo or app value never
     * adds an entry or overwrites one.
     */
    private void putParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extraParams.put(key, value);
        }
    }

    /**
     * Builds an auto-track Behavor with the seed id and AB-test info, copies args into a new map
     * and reports page end; any exception is logged instead of thrown.
     */
    private static void sendPageEnd(String seedId, String abtestInfo, Object source, String bizType,
                                    Map<String, String> args) {
        try {
            // Any header value the caller supplied is replaced, so every page-end log carries
            // H5-AM.
            if (args.containsKey("header")) {
                args.remove("header");
            }
            Behavor openBehor = new Behavor();
            openBehor.setSeedID(seedId);
            openBehor.setAbTestInfo(abtestInfo);
            openBehor.setBehaviourPro(TrackAutoHelper.AUTO_TRACK_TYPE);
            args.put("header", "H5-AM");
            Map<String, String> logMap = new HashMap<String, String>();
            Iterator<String> iterator = args.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                logMap.put(key, args.get(key));
            }
            TrackIntegrator.getInstance().logAutoBehavorPageEnd(seedId, source, bizType, logMap, openBehor, true);
        } catch (Exception e) {
            RVLogger.e("", e);
        }
    }

    private void clearParams() {
        try {
            synchronized (extraParams) {
                extraParams.clear();
            }
        } catch (Throwable e) {
            RVLogger.e("TinyReportDataHandler", e);
        }
    }

    private static boolean isLogEnabled() {
        // Only a case-insensitive yes enables logging; a missing config compares against null and
        // gives false, so every public method returns early.
        return "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("mriver_log_nebula", null));
    }

    public final void markResume() {
        if (!isLogEnabled()) {
            return;
        }
        // This is written straight into extraParams, so a later logSpmPageStart clears it; it only
        // survives when called after that method.
        extraParams.put("logStartFrom", "resume");
    }

    public final void logPageStart(Page page) {
        if (!isLogEnabled()) {
            return;
        }
        if (isSpm) {
            // Without an spm id the page URI becomes the seed, and the field keeps it for
            // logPageEnd.
            if (TextUtils.isEmpty(spmId)) {
                spmId = page.getPageURI();
            }
            TrackIntegrator.getInstance().logAutoBehavorPageStart(spmId, page);
        }
    }

    public final void logSpmPageStart(JSONObject chInjectedData, Page page) {
        if (!isLogEnabled()) {
            return;
        }
        JSONObject spm = chInjectedData.getJSONObject("spm");
        // When spm is missing or empty, the fields keep their earlier values and no start event is
        // sent from here.
        if (spm != null && !spm.isEmpty()) {
            this.spmId = spm.getString("spmId");
            this.bizType = spm.getString("bizType");
            this.abTestInfo = spm.getString("abTestInfo");
            this.chInfo = spm.getString("chInfo");
            Boolean isSpm = spm.getBoolean("isSPM");
            // A null isSPM means true; false stops both the start and the end events.
            this.isSpm = isSpm == null ? true : isSpm;
            this.url = spm.getString("url");
            RVLogger.d("TinyReportDataHandler", "logPageStartWithSpmId spmId:" + spmId + " spmBizType:" + this.bizType + " chInfo:" + chInfo + " isSPM:" + this.isSpm + " spmUrl:" + this.url + " abTestInfo:" + abTestInfo);
            logPageStart(page);
        }
        // Runs whether or not spm was present, so pairs from an earlier page never reach this
        // page's end event.
        clearParams();
        JSONObject spmDetail = chInjectedData.getJSONObject("spmDetail");
        if (spmDetail == null || spmDetail.isEmpty()) {
            return;
        }
        Iterator it = spmDetail.keySet().iterator();
        while (it.hasNext()) {
            try {
                // A failing entry is logged and skipped, and the rest of spmDetail is still
                // copied.
                String key = (String) it.next();
                String detail = spmDetail.getString(key);
                putParam(key, detail);
            } catch (Throwable e) {
                RVLogger.e("TinyReportDataHandler", e);
            }
        }
    }

    public final void logPageEnd(Page page) {
        if (!isLogEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(spmId)) {
            spmId = page.getPageURI();
        }
        putParam("chInfo", chInfo);
        // appId and version supplied through spmDetail win; the app's values only fill gaps.
        if (!extraParams.containsKey("appId")) {
            putParam("appId", page.getApp().getAppId());
        }
        if (!extraParams.containsKey("version")) {
            putParam("version", page.getApp().getAppVersion());
        }
        // Always overwritten with the current page URI.
        putParam("h5pageurl", page.getPageURI());
        // The url default and the H5-AM header go only into this copy and never into extraParams.
        Map<String, String> map = new HashMap<String, String>(extraParams);
        if (!map.containsKey("url") && !TextUtils.isEmpty(page.getPageURI())) {
            map.put("url", page.getPageURI());
        }
        // The params are built even when isSpm is false, but then nothing is sent.
        if (isSpm) {
            sendPageEnd(spmId, abTestInfo, page, bizType, map);
        }
    }
}
