/*
 * Holds video porn detection settings with built-in defaults, which loadFromJson overwrites from a
 * JSON object with snake_case keys. Each lookup passes the field's current value as its fallback.
 * PornDetector reads the label, threshold, report limits and model key, and AlgoScheduler reads
 * the capture intervals and CPU limit. The capture intervals are configured in seconds and become
 * milliseconds only after loadFromJson converts them.
 */
package com.alipay.mobile.beehive.contentsec.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.JSONUtils;
import com.alipay.mobile.beehive.utils.LogUtils;

/**
 * 视频色情检测配置
 */

public class VideoPornDetectConfig {
	// 是否开启端侧AI检测
	public boolean enableNative = false;
	// 是否开启云侧AI检测
	public boolean enableCloud = false;
	// 最小抽帧间隔，配置单位为秒，加载后为毫秒
	public int captureMinInterval = 5;
	// 最大抽帧间隔，配置单位为秒，加载后为毫秒
	public int captureMaxInterval = 15;
	// 鉴黄 判断阀值
	public float pornProbabilityThreshold = 0.8F;
	// 返回结果中的标签
    public String labelName = "illegal";
	// 是否上报MDAP
	public boolean needReportMdap = true;
	// 最大上报次数
	public int maxReportTimes = 10;
	// CPU阀值
	public int maxCpuPercent = 50;
	// 最小运行内存
	public int minMemSize = 80;
	// appId白名单
	public String appIdWhiteList = "";
	// 媒资渠道白名单
	public String sourceWhiteList = "";
	// 媒资域名白名单
	public String domainWhiteList = "";
	// 是否开启端侧检测
	public boolean enableLocalDetect = false;
	// 模型key
    public String modelCloudKey = "xNN_Tinyapp_Video_Jianhuang";

    /**
     * Keeps the defaults, so without a successful load the intervals stay 5 and 15, which
     * AlgoScheduler uses as milliseconds.
     */
    public VideoPornDetectConfig() {

    }

	public final void loadFromJson(String config) {
		// A null or empty string leaves every field untouched, including the unconverted
		// intervals.
		if (TextUtils.isEmpty(config)) {
			return;
		}

		try {
			// A string that is not a JSON object throws here, and the catch leaves the defaults.
			JSONObject jsonObject = (JSONObject) JSONObject.parse(config);

			enableNative = JSONUtils.getBooleanValue(jsonObject, "enable_native", this.enableNative);
			enableCloud = JSONUtils.getBooleanValue(jsonObject, "enable_cloud", this.enableCloud);
			captureMinInterval = JSONUtils.getIntValue(jsonObject, "capture_min_interval", this.captureMinInterval);
			captureMaxInterval = JSONUtils.getIntValue(jsonObject, "capture_max_interval", this.captureMaxInterval);
			// 统一单位为ms
			captureMinInterval = captureMinInterval * 1000;
			captureMaxInterval = captureMaxInterval * 1000;
            labelName = JSONUtils.getStringValue(jsonObject, "label_name", this.labelName);
			// PornDetector counts a hit only when the confidence is strictly above this threshold.
			pornProbabilityThreshold = JSONUtils.getFloatValue(jsonObject, "probility_threshold", this.pornProbabilityThreshold);
			needReportMdap = JSONUtils.getBooleanValue(jsonObject, "need_report_mdap", this.needReportMdap);
			// Caps how many hit reports PornDetector sends per detector.
			maxReportTimes = JSONUtils.getIntValue(jsonObject, "max_report_times", this.maxReportTimes);
			// AlgoScheduler compares the reported CPU usage against this value and against 80%,
			// 60% and 30% of it.
			maxCpuPercent = JSONUtils.getIntValue(jsonObject, "max_cpu_percent", this.maxCpuPercent);
			minMemSize = JSONUtils.getIntValue(jsonObject, "min_mem_size", this.minMemSize);
			appIdWhiteList = JSONUtils.getStringValue(jsonObject, "appid_white_list", this.appIdWhiteList);
			sourceWhiteList = JSONUtils.getStringValue(jsonObject, "source_white_list", this.sourceWhiteList);
			domainWhiteList = JSONUtils.getStringValue(jsonObject, "domain_white_list", this.domainWhiteList);
            enableLocalDetect = JSONUtils.getBooleanValue(jsonObject, "enable_local_detect", this.enableLocalDetect);
            modelCloudKey = JSONUtils.getStringValue(jsonObject, "model_cloud_key", this.modelCloudKey);

		} catch (Throwable t) {
			// Fields assigned before a failure keep their new values; later ones keep their old
			// ones.
			LogUtils.error("[ConSecurity]VideoPornDetectConfig", t);
		}
	}

    @Override
    public String toString() {
        // Used by the setConfig log lines in PornDetector and AlgoScheduler.
        return "VideoPornDetectConfig{" +
                "enableNative=" + enableNative +
                ", enableCloud=" + enableCloud +
                ", captureMinInterval=" + captureMinInterval +
                ", captureMaxInterval=" + captureMaxInterval +
                ", pornProbabilityThreshold=" + pornProbabilityThreshold +
                ", labelName='" + labelName + '\'' +
                ", needReportMdap=" + needReportMdap +
                ", maxReportTimes=" + maxReportTimes +
                ", maxCpuPercent=" + maxCpuPercent +
                ", minMemSize=" + minMemSize +
                ", appIdWhiteList='" + appIdWhiteList + '\'' +
                ", sourceWhiteList='" + sourceWhiteList + '\'' +
                ", domainWhiteList='" + domainWhiteList + '\'' +
                ", enableLocalDetect=" + enableLocalDetect+
                ", modelCloudKey='" + modelCloudKey + '\'' +
                '}';
    }
}
