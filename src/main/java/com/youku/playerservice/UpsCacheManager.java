/*
 * Keeps a process-wide, in-memory cache of SdkVideoInfo results keyed by vid. Each entry is
 * wrapped with the time it was stored. All three methods are static synchronized, so they share
 * the class lock and the one list. The config switch beevideo_ups_cache gates putCache and
 * queryCache but not removeCache. Entries older than four hours are skipped by queryCache but stay
 * in the list until replaced, evicted or removed.
 */
package com.youku.playerservice;

import android.text.TextUtils;

import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.player.util.Logger;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.SdkVideoInfoWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UpsCacheManager {
    private static final String TAG = "UpsVideoInfoRequest";    
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms.
     */
    private static final long UPS_OUTDATED_TIME = 4 * 60 * 60 * 1000; // ups缓存时间过期(4小时)
    private static final int MAX_CACHE_SIZE = 100;      // 最多缓存ups请求个数
    /**
     * Kept in insertion order, oldest at index 0. It is only touched inside the synchronized
     * methods below.
     */
    private static List<SdkVideoInfoWrapper> mUpsCache = new LinkedList<SdkVideoInfoWrapper>(); // 缓存ups请求
    
    /**
     * 添加ups缓存
     */
    public synchronized static void putCache(String vid, SdkVideoInfo info) {
        LogUtils.debug(TAG, "putCache, vid=" + vid + ", info=" + info);
        if (TextUtils.isEmpty(vid) || null == info) return;
        
        // Caching is on only when the value is exactly "true". An unset key defaults to "true";
        // any other value, or an empty one, turns putCache off.
        String cacheSwitch = ConfigUtils.getConfigWithDefaultValue("beevideo_ups_cache", "true");
        if (TextUtils.isEmpty(cacheSwitch) || !"true".equals(cacheSwitch)) return;
        
        // 如果已经有相同的，则删除之前的
        if (mUpsCache.size() > 0) {
            // Drops every entry for this vid, so after the add each vid appears at most once and a
            // re-put vid moves to the end.
            Iterator<SdkVideoInfoWrapper> iterator = mUpsCache.iterator();
            while (iterator.hasNext()) {
                SdkVideoInfoWrapper wrapper = iterator.next();
                if (null != wrapper && vid.equals(wrapper.getVid())) {
                    LogUtils.debug(TAG, "putCache, remove old now!");
                    iterator.remove();
                }
            }
        }
        
        // 如果超过缓存大小，则删除第一个
        if (mUpsCache.size() > MAX_CACHE_SIZE) {
            mUpsCache.remove(0);
        }

        SdkVideoInfoWrapper wrapper = new SdkVideoInfoWrapper();
        wrapper.setVid(vid);
        wrapper.setSdkVideoInfo(info);
        wrapper.setUpdateTime(System.currentTimeMillis());
        mUpsCache.add(wrapper);
        LogUtils.debug(TAG, "putCache success!");
    }

    /**
     * 查询ups缓存, 指定vid，判断之前的缓存
     */
    public synchronized static SdkVideoInfo queryCache(String vid) {
        // Returns early on an empty vid or an empty cache, before the config is read.
        if (TextUtils.isEmpty(vid) || 0 == mUpsCache.size()) return null;
        
        String cacheSwitch = ConfigUtils.getConfigWithDefaultValue("beevideo_ups_cache", "true");
        if (TextUtils.isEmpty(cacheSwitch) || !"true".equals(cacheSwitch)) {
            Logger.d(TAG, "queryCache, not in cache!");
            return null;
        }
        
        Logger.d(TAG, "queryCache, vid=" + vid);
        // 根据vid循环找出来
        for (SdkVideoInfoWrapper wrapper : mUpsCache) {
            if (null != wrapper && vid.equals(wrapper.getVid())) {
                // found ups cache, check the update time
                long lastUpdateTime = wrapper.getUpdateTime();
                long duration = System.currentTimeMillis() - lastUpdateTime;
                // The entry is returned only while younger than the limit. Stored at time t, it is
                // returned at t + 14,399,999 ms and skipped from t + 14,400,000 ms on. Stale
                // entries are not deleted here.
                if (duration < UPS_OUTDATED_TIME) {
                    Logger.d(TAG, "queryCache success, return it!");
                    return wrapper.getSdkVideoInfo();
                } else {
                    Logger.d(TAG, "queryCache success, but outdated, do nothing");
                }
            }
        }
        Logger.d(TAG, "queryCache, not in cache!");
        return null;
    }

    /**
     * 删除ups缓存
     */
    public synchronized static void removeCache(String vid) {
        // No switch check here, so entries can be removed even while caching is turned off.
        if (TextUtils.isEmpty(vid) || 0 == mUpsCache.size()) return;
        
        Logger.d(TAG, "removeCache, vid=" + vid +  ", mUpsCache.size()=" + mUpsCache.size());
        Iterator<SdkVideoInfoWrapper> iterator = mUpsCache.iterator();
        while (iterator.hasNext()) {
            SdkVideoInfoWrapper wrapper = iterator.next();
            if (null != wrapper && vid.equals(wrapper.getVid())) {
                iterator.remove();
            }
        }

    }
}
