/*
 * Detects pornographic video frames by sending bitmaps to a detection algorithm over the event bus
 * and reading its replies asynchronously. The constructor registers a subscriber for the init and
 * detect acks. process calls the algorithm's init once by reflection, then forwards frames only
 * after an init ack with status 0. Each detect ack goes to handleResult, which checks the
 * configured label's confidence against the threshold, tells the listener and reports a limited
 * number of hits. stop unregisters the subscriber, posts a release request and sends a final
 * progress report.
 */
package com.alipay.mobile.beehive.contentsec.algorithm;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.contentsec.config.VideoPornDetectConfig;
import com.alipay.mobile.beehive.contentsec.statistics.SecReportEvent;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.utils.JSONUtils;
import com.alipay.mobile.beehive.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 色情内容检测器，通过EventBus与算法端交互
 * <功能列表>
 * <p>
 * 1.捕捉色情内容画面（鉴黄）
 * 2.识别与返回检测结果
 * 3.上报色情内容画面（次数受配置限制）
 */
public class PornDetector {

	private static final String TAG = "[ConSecurity]PornDetector";

	/**
	 * Subscribed in the constructor and in start, and unregistered in stop, so the bus no longer
	 * holds this subscriber, or through it this detector, while the detector is stopped.
	 */
	private PornDetectEventSubscriber eventSubscriber;

	/**
	 * Set only after the reflective init call returns without throwing; until then process retries
	 * init on every frame.
	 */
	private boolean modelLoaded = false;
	/**
	 * Written by the Init_Ack handler on the bus thread: true only for status_code 0; a missing
	 * code reads as -1 and counts as failure.
	 */
	private boolean initialized = false;

	/**
	 * Counts hit reports sent by handleResult; reporting stops once it reaches maxReportTimes.
	 */
	private int reportTimes = 0;
	/**
	 * Counts frames posted to the algorithm, not acks received, and is passed to the report as the
	 * detected count.
	 */
	private int frameCount = 0;

	private IDetectListener listener;

	private SecReportEvent reportEvent;
	private VideoPornDetectConfig mConfig;

	public interface IDetectListener {
		/**
		 * 检测产生结果后回调
		 *
		 * @param result 是否检测到色情
		 */
		void onResult(boolean result);
	}

	public PornDetector(String appId, String appVersion, String bizId, String videoId) {
		LogUtils.warn(TAG, "Constructor");

		eventSubscriber = new PornDetectEventSubscriber();
		EventBusManager.getInstance().register(eventSubscriber, ThreadMode.BACKGROUND, new String[]{"Bee_AI_Porn_Detect_Init_Ack", "Bee_AI_Porn_Detect_Ack"});

		reportEvent = new SecReportEvent("porn", appId, appVersion, bizId, videoId);

		LogUtils.warn(TAG, "Constructor finished");
	}

	/**
	 * 处理算法返回
	 * @param str 算法返回JSON
	 */
	private void handleResult(String str) {
		LogUtils.debug(TAG, "handleResult, retJson=" + str);
		// An empty result returns before the listener is called, so the listener hears nothing for
		// this ack.
		if (TextUtils.isEmpty(str)) {
			return;
		}

		// Stays false unless some entry matches, so an ack with no algoResult array still gives
		// the listener false.
		boolean result = false;
		try {
			JSONObject jsonObject = (JSONObject) JSONObject.parse(str);

			JSONArray jsonArray = jsonObject.getJSONArray("algoResult");
			if (jsonArray != null && !jsonArray.isEmpty()) {
				// Every entry is checked, so one ack can send several reports: with maxReportTimes
				// 10, reportTimes 9 and two matching entries above the threshold, the first
				// reports and the second is skipped.
				for (Object object : jsonArray) {
					if (object != null) {
						JSONObject jObj = (JSONObject) object;
						String key = JSONUtils.getStringValue(jObj, "label", "");
						if (!TextUtils.isEmpty(key) && mConfig != null && key.equals(mConfig.labelName)) {
							float confidence = JSONUtils.getFloatValue(jObj, "conf", 0.0f);
							LogUtils.warn(TAG, "handleResult, key=" + key + ", confidence=" + confidence + ", reportTimes=" + reportTimes);

							// The comparison is strict: with threshold 0.8, conf 0.8 is not a hit
							// and 0.81 is.
							if (confidence > mConfig.pornProbabilityThreshold) {
								// 检测成功
								result = true;
								// Fail code and probability are set before report so the report
								// carries this confidence.
								reportEvent.resetFailCode();
								reportEvent.setPornProbability(confidence);
								if (reportTimes < mConfig.maxReportTimes && mConfig.needReportMdap) {
									// 上报
									reportEvent.report();
									reportTimes++;
								}
							}
						}
					}
				}
			}
			// Called once per parsed ack, with true if any entry was a hit; if parsing throws, the
			// catch skips the callback.
			if (listener != null) {
				listener.onResult(result);
			}
		} catch (Throwable t) {
			LogUtils.error(TAG, "handleResult exception, t=" + t);
		}
	}

	/**
	 * 开始: subscribes again after stop, so a resumed detector hears the algorithm's replies.
	 */
	public final void start() {
		// Unregisters first so the registration below starts from the same state whether or not
		// stop ran.
		EventBusManager.getInstance().unregister(eventSubscriber);
		EventBusManager.getInstance().register(eventSubscriber, ThreadMode.BACKGROUND, new String[]{"Bee_AI_Porn_Detect_Init_Ack", "Bee_AI_Porn_Detect_Ack"});
	}

	/**
	 * 停止
	 */
	public final void stop() {
		LogUtils.debug(TAG, "stop");
		// Unregisters before posting the release so that later acks are not handled; modelLoaded
		// and initialized keep their values.
		EventBusManager.getInstance().unregister(eventSubscriber);
		EventBusManager.getInstance().post("Bee_AI_Porn_Detect_Release_Req");
		// Pornographic point and probability are zeroed so that this final report carries only
		// progress such as the detected count.
		reportEvent.setPornPoint(0);

		// 上报最新进度
		reportEvent.setPornProbability(0);
		reportEvent.resetFailCode();
		reportEvent.report();
	}

	/**
	 * 设置回调
	 *
	 * @param l 用来接收检测结果
	 */
	public final void setListener(IDetectListener l) {
		this.listener = l;
	}

	/**
	 * 设置视频色情检测配置
	 *
	 * @param conf 视频色情检测配置
	 */
	public final void setConfig(VideoPornDetectConfig conf) {
		// Also read by handleResult on the bus thread; until it is set, process reads a null
		// config in its try block and returns at the check below.
		this.mConfig = conf;
		LogUtils.debug(TAG, "setConfig, mConfig=" + mConfig);
	}

	/**
	 * 处理帧回调数据
	 * @param data
	 * data of bitmap - key "bitmap", pts - key "pts"
	 */
	public final void process(Map<String, Object> data) {
		LogUtils.debug(TAG, "process, data=" + data);

		if (!modelLoaded) {
			try {
				// 加载模型,只加载一次
				String modelCloudKey = mConfig.modelCloudKey;

				// Init goes through reflection on a class name; if the class is absent, the error
				// is logged and retried on the next frame.
				Class clz = Class.forName("com.alipay.wallet.beeai.service.PornDetectService");
				if (clz != null) {
					Method method = clz.getMethod("init", String.class);
					if(method != null) {
						LogUtils.warn(TAG, "process, call init, modelCloudKey=" + modelCloudKey);
						// Static method, hence the null receiver; the init outcome arrives later
						// as Init_Ack.
						method.invoke(null, modelCloudKey);
						LogUtils.warn(TAG, "Constructor, Algorithm init called");

						modelLoaded = true;
					}
				}

			} catch (ClassNotFoundException cnfe) {
				LogUtils.error(TAG, cnfe);
			} catch (Throwable t) {
				LogUtils.error(TAG, t);
			}
		}

		// Both flags are needed because modelLoaded is set right away while initialized waits for
		// the ack, so frames before that ack are dropped.
		if(!initialized || !modelLoaded) {
			LogUtils.error(TAG, "process, Model Not Loaded Or Algorithm Not Inited, return!!");
			return;
		}

		if (reportTimes > mConfig.maxReportTimes) {
			LogUtils.error(TAG, "process, MaxReportTimes reached, " + reportTimes + " times now, return!!");
			return;
		}

		Bitmap bitmap = null;
		// The frame is sent only when "bitmap" holds a Bitmap; pts is read separately even when
		// there is no bitmap.
		if (data != null && data.size() > 0) {
			Object obj = data.get("bitmap");
			if (obj != null && obj instanceof Bitmap) {
				bitmap = (Bitmap)obj;
				LogUtils.debug(TAG, "process, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());

				Map<String, Object> eventData = new HashMap<>();
				eventData.put("image", bitmap);
				eventData.put("appId", reportEvent.getSourceAppId());
				eventData.put("bizId", reportEvent.getBusinessId());
				eventData.put("vid", reportEvent.getVideoId());
				EventBusManager.getInstance().post(eventData, "Bee_AI_Porn_Detect_Req");

				frameCount++;
				reportEvent.setDetectedTimes(frameCount);
			}

			Object ptsObj = data.get("pts");
			// Only Integer pts is used, in milliseconds: 12500 becomes 12.5 seconds.
			if (ptsObj != null && ptsObj instanceof Integer) {
				int pts = (Integer)ptsObj;
				// 转换成秒
				reportEvent.setPornPoint(pts / 1000.0f);
			}
		}
	}

	/**
	 * Returns -1 when the key is missing or not an Integer.
	 */
	private static int getIntFromMap(Map<String, Object> map, String key) {
		int ret = -1;
		if (map != null && !TextUtils.isEmpty(key)) {
			Object obj = map.get(key);
			if (obj != null && obj instanceof Integer) {
				ret = (int) obj;
			}
		}
		return ret;
	}

	private static String getStringFromMap(Map<String, Object> map, String key, String defVal) {
		String ret = defVal;
		if (map != null && !TextUtils.isEmpty(key)) {
			Object obj = map.get(key);
			if (obj != null && obj instanceof String) {
				ret = (String) obj;
			}
		}
		return ret;
	}

	/**
	 * Runs on the bus's background thread and writes initialized and reportEvent from there.
	 */
	private final class PornDetectEventSubscriber implements IEventSubscriber {
		@Override
		public final void onEvent(String eventCode, Object data) {
			// 处理来自算法端的响应消息
			LogUtils.debug(TAG, "onEvent, key=" + eventCode + ", data=" + data);
			if ("Bee_AI_Porn_Detect_Init_Ack".equals(eventCode)) {
				if (data != null && data instanceof Map) {
					Map<String, Object> rsmp = (Map<String, Object>) data;
					int code = getIntFromMap(rsmp, "status_code");
					String msg = getStringFromMap(rsmp, "errorMsg", "");
					String modelId = getStringFromMap(rsmp, "model_id", "");
					// The model id is recorded whether init succeeded or failed.
					reportEvent.setModelId(modelId);

					LogUtils.warn(TAG, "onEvent, Bee_AI_Porn_Detect_Init_Ack, code=" + code + ", msg=" + msg);

					if (code == 0) {
						// 初始化成功
						initialized = true;
					} else {
						// 初始化失败
						initialized = false;
					}
				}
			} else if ("Bee_AI_Porn_Detect_Ack".equals(eventCode)) {
				if (data != null && data instanceof Map) {
					Map<String, Object> rsp = (Map<String, Object>) data;
					int code = getIntFromMap(rsp, "status_code");
					String result = getStringFromMap(rsp, "result", "");

					LogUtils.debug(TAG, "onEvent, code=" + code + ", result=" + result);

					// Only status 0 results are analysed; failures are logged and the listener is
					// not called.
					if (code == 0) {
						handleResult(result);
					} else {
						LogUtils.error(TAG, "onEvent, Bee_AI_Porn_Detect_Ack failed, code=" + code + ", result=" + result);
					}
				}
			}
		}
	}
}
