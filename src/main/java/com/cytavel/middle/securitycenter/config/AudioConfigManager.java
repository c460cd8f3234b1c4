/*
 * Fetches the report-frequency setting through SCRepo and stores it as a string in the cache's
 * risk-control space, where other code can read it from HelloCache. One shared instance is reached
 * through getInstance.
 */
package com.cytavel.middle.securitycenter.config;

import android.text.TextUtils;

import com.cytavel.component.cache.HelloCache;
import com.cytavel.component.cache.contract.HelloCacheDataSpace;
import com.cytavel.middle.securitycenter.net.SCRepo;
import com.cytavel.middle.securitycenter.net.request.AudioConfigRequest;
import com.cytavel.networking.http.core.HiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * 音频配置管理器
 * 负责获取并缓存音频相关的远程配置
 */
public class AudioConfigManager {

    // 配置key常量
    private static final String REPORT_FREQUENCY_KEY = "sound.new.reportFrequency";
    private Integer reportFrequency;

    // 单例模式
    private AudioConfigManager() {}

    /**
     * The holder class defers creating the instance until the first getInstance call, and JVM
     * class initialization makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final AudioConfigManager instance = new AudioConfigManager();
    }

    public static AudioConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 请求上报频率配置并写入缓存
     */
    public void fetchAndCacheConfig() {
        AudioConfigRequest request = new AudioConfigRequest();
        request.setConfigKeys(new ArrayList<>(Collections.singletonList(REPORT_FREQUENCY_KEY)));

        HiResponse<Map<String, String>> schedulerResp = SCRepo.INSTANCE.getAudioConfig(request);

        // Nothing is written on a null or failed response or on a null or empty value, so any
        // value cached earlier stays in place.
        if (schedulerResp != null && schedulerResp.isSuccess()) {
            Map<String, String> configs = schedulerResp.getData();

            String report = configs.get(REPORT_FREQUENCY_KEY);
            if(report != null && !TextUtils.isEmpty(report)){
                // Parsing and reformatting stores the value in plain integer form; for example
                // "0030" is stored as "30".
                HelloCache.INSTANCE.setString(REPORT_FREQUENCY_KEY, HelloCacheDataSpace.HelloCacheDataSpaceRiskControl, String.valueOf(Integer.parseInt(report)), null);
            }
        }
    }

    public synchronized boolean isAudioEnabled() { return true; }
    public synchronized boolean isReportEnabled() { return true; }
    public synchronized int getReportIntervalMillis() { return 30 * 1000; }
}
