// Stand-in for the Youku player SDK (not served): the player's statistics go to the event sender the
// host sets in init (none set: dropped). The Motu app monitor is not on this host, so
// isIsUseAppMonitor is false.
package com.youku.playerservice.statistics.proxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UtProxy {

    public interface UtEventSender {
        void commit(Map<String, String> dimensionMap, Map<String, Double> measureMap);

        void register(Set<String> dimensionKeySet, Set<String> measureKeySet);

        void sendEvent(Map<String, String> hitMap);
    }

    private static final UtProxy INSTANCE = new UtProxy();
    private static boolean sUseAppMonitor = false;

    private UtEventSender mSender;
    private String mCcode;
    private String mAppId;
    private String mVersionName;
    private String mClientIp;
    private String mUtdid;

    public static UtProxy getInstance() {
        return INSTANCE;
    }

    public static boolean isIsUseAppMonitor() {
        return sUseAppMonitor;
    }

    public void init(String ccode, String appId, String versionName, String clientIp, String utdid,
                     UtEventSender sender) {
        mCcode = ccode;
        mAppId = appId;
        mVersionName = versionName;
        mClientIp = clientIp;
        mUtdid = utdid;
        mSender = sender;
    }

    public String getUtdid() {
        return mUtdid;
    }

    public void register(String module, String monitorPoint, Set<String> measureSet, Set<String> dimensionSet) {
        if (mSender != null) {
            mSender.register(dimensionSet, measureSet);
        }
    }

    /** The dimensions go out with the module, point and the init values beside them. */
    public void commit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        if (mSender == null) {
            return;
        }
        Map<String, String> all = new HashMap<>();
        if (dimensions != null) {
            all.putAll(dimensions);
        }
        all.put("module", module);
        all.put("monitorPoint", monitorPoint);
        putBase(all);
        mSender.commit(all, measures);
    }

    public void sendCustomEvent(String page, String eventId, String arg1, String arg2, long arg3,
                                Map<String, String> args) {
        if (mSender == null) {
            return;
        }
        Map<String, String> hit = new HashMap<>();
        if (args != null) {
            hit.putAll(args);
        }
        hit.put("page", page == null ? "" : page);
        hit.put("eventId", eventId);
        hit.put("arg1", arg1);
        hit.put("arg2", arg2);
        hit.put("arg3", String.valueOf(arg3));
        putBase(hit);
        mSender.sendEvent(hit);
    }

    private void putBase(Map<String, String> map) {
        map.put("ccode", mCcode);
        map.put("appId", mAppId);
        map.put("versionName", mVersionName);
        map.put("clientIp", mClientIp);
        map.put("utdid", mUtdid);
    }
}
