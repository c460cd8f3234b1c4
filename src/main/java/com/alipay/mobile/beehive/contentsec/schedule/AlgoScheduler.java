/*
 * Runs a repeating timer on its own HandlerThread that asks the listener to capture a frame and
 * recomputes the delay on each tick. adjustInterval shortens the delay while detection is
 * activated and lengthens it otherwise, clamps it to the configured range, then lengthens it
 * further or skips the frame based on the last CPU usage passed in. setConfig resets the delay to
 * the minimum interval. start schedules the first tick one second later, and stop removes pending
 * ticks.
 */
package com.alipay.mobile.beehive.contentsec.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.mobile.beehive.contentsec.config.VideoPornDetectConfig;
import com.alipay.mobile.beehive.utils.LogUtils;

import java.util.Map;

/**
 * 检测任务控制器
 * <功能列表>
 * 1.可设置下次定时器运行时间
 * 2.根据应用运行情况动态调整任务周期
 */

public class AlgoScheduler {

	private static final String TAG = "[ConSecurity]AlgoScheduler";

	/**
	 * Bound to the thread's looper, so taskRunnable and the listener's onSchedule run on that
	 * thread.
	 */
	private Handler handler;
	private HandlerThread handlerThread;

	private boolean activated;
	/**
	 * Milliseconds; used until setConfig replaces it with captureMinInterval.
	 */
	private long nextInterval = 10000L;
	private boolean abandoned = false;
	/**
	 * -1 means no value was reported yet; adjustInterval ignores values of 0 or less.
	 */
	private int cpuUsage = -1;

	private IScheduleListener listener;
	private VideoPornDetectConfig config;

	public interface IScheduleListener {
		/**
		 * 当前帧被调度到
		 */
		void onSchedule();
	}

	public AlgoScheduler(IScheduleListener l) {
		this.listener = l;

		handlerThread = new HandlerThread("PornDetectorThread");
		handlerThread.start();

		// handleMessage only logs; scheduling uses posted runnables, not messages.
		handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LogUtils.debug(TAG, "handleMessage, msg=" + msg);
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 设置任务周期
	 * @param interval 上次任务周期
	 */
	private long adjustInterval(long interval) {
		LogUtils.debug(TAG, "adjustInterval, currentInterval=" + interval);

		// Cleared on every tick, so a high CPU reading skips only this tick's frame.
		abandoned = false;
		// 根据激活状态和CPU指标调整下次动态周期
		if (activated) {
			// 开启了算法，就逐步缩小调度周期
			// interval减去随机数：2000~4000
			interval -= (int) (Math.random() * 2000.0) + 2000;
			LogUtils.debug(TAG, "adjustInterval, last time activated, interval=" + interval);
		} else {
			// 未开启算法，就逐步增加调度周期，以降低CPU占用率
			// interval增加随机数：1000~4000
			interval += (int) (Math.random() * 3000.0) + 1000;
			LogUtils.debug(TAG, "adjustInterval, last time not activated, interval=" + interval);
		}

        // With a 5000 to 15000 range, 7000 is kept, 17000 becomes 15000 and 3000 becomes 5000.
        if(config != null) {
            if(interval > config.captureMaxInterval) {
                interval = config.captureMaxInterval;
            } else if(interval < config.captureMinInterval) {
                interval = config.captureMinInterval;
            }
        }

		LogUtils.debug(TAG, "adjustInterval, after adjusted, interval=" + interval);

		// Reads config only when it is set, as the check below allows null.
		LogUtils.debug(TAG, "adjustInterval, mCpuUsage=" + cpuUsage + ", maxCpuPercent=" + (config != null ? String.valueOf(config.maxCpuPercent) : "null"));
		// CPU scaling runs after the clamp, so this tick can exceed the maximum. With
		// maxCpuPercent 50 and interval 10000: above 50 skips the frame, 41 to 50 gives 18000, 31
		// to 40 gives 13000 and 16 to 30 gives 11000.
		if (cpuUsage > 0 && config != null) {
			// 根据CPU指标调整
			if (cpuUsage > config.maxCpuPercent) {
				// 超过指定CPU使用率了，丢弃本次帧
				abandoned = true;
				LogUtils.debug(TAG, "adjustInterval, adjust by cpu, abandon frame");
			} else if (cpuUsage > (int)(config.maxCpuPercent * 0.8f)) {
				// CPU使用率接近阈值，延长定时器周期
				interval += (int) (interval * 0.8f);
				LogUtils.debug(TAG, "adjustInterval, adjust by 80% cpu, interval=" + interval);
			} else if (cpuUsage > (int)(config.maxCpuPercent * 0.6f)) {
				// CPU使用率较高，延长定时器周期
				interval += (int) (interval * 0.3f);
				LogUtils.debug(TAG, "adjustInterval, adjust by 60% cpu, interval=" + interval);
			} else if (cpuUsage > (int)(config.maxCpuPercent * 0.3f)) {
				// CPU使用率偏高，略微延长定时器周期
				interval += (int) (interval * 0.1f);
				LogUtils.debug(TAG, "adjustInterval, adjust by 30% cpu, interval=" + interval);
			}
		}

		LogUtils.debug(TAG, "adjustInterval finished, interval=" + interval + ", abandon=" + abandoned);
		return interval;
	}

	// 帧处理定时器
	private Runnable taskRunnable = new Runnable() {
		@Override
		public void run() {
			// 上次抽帧到这次抽帧，之间的时间间隔
			nextInterval = adjustInterval(nextInterval);
			LogUtils.warn(TAG, "TaskRunnable Activated， nextInterval=" + nextInterval + ", mAbandon=" + abandoned);

			if (listener != null && !abandoned) {
				// 回调，进行抽帧
				listener.onSchedule();
			}

			// 设置下次定时器触发的时间
			handler.postDelayed(this, nextInterval);
		}
	};

	/**
	 * 启动控制器
	 */
	public final void start() {
		LogUtils.debug(TAG, "start");
		if (handler != null) {
			// Removing first leaves a single pending tick when start is called again.
			handler.removeCallbacks(taskRunnable);
			// 1秒后启动定时器
			handler.postDelayed(taskRunnable, 1000);
		}
	}

	/**
	 * 设置检测算法配置
	 * @param conf
	 */
	public final void setConfig(VideoPornDetectConfig conf) {
		this.config = conf;
		LogUtils.debug(TAG, "setConfig, mConfig=" + config);

		if (config != null) {
			// Restarts the adaptive delay from the configured minimum.
			nextInterval = config.captureMinInterval;
			LogUtils.debug(TAG, "setConfig, mNextTaskInterval=" + nextInterval);
		}
	}

	/**
	 * 以KV方式记录相关数据，用于后续使用参考
	 * @param data 统计数据，目前仅支持cpu-usage
	 */
	public final void setStatisticsData(Map<String, Object> data) {
		LogUtils.debug(TAG, "setStatisticsData, data=" + data);

		if (data != null) {
			Object usage = data.get("cpu-usage");
			if (usage != null && usage instanceof Integer) {
				// Only Integer values are taken; the reading is kept until the next call and used
				// on every later tick.
				cpuUsage = (Integer) usage;

				LogUtils.error(TAG, "setStatisticsData, cpuUsage=" + cpuUsage);
			}
		}
	}

	/**
	 * 设置算法开启标志位，来动态调度算法任务周期
	 * @param isActivated 标记当前有没有开启算法
	 */
	public final void setActivated(boolean isActivated) {
		LogUtils.warn(TAG, "setActivated, isActivated=" + isActivated);
		// Takes effect on the next tick, when adjustInterval reads it.
		this.activated = isActivated;
	}

	/**
	 * 停止调度控制器
	 */
	public final void stop() {
		LogUtils.debug(TAG, "stop");
		if (handler != null) {
			// Removes only the pending tick; the timer thread keeps running.
			handler.removeCallbacks(taskRunnable);
		}
	}
}
