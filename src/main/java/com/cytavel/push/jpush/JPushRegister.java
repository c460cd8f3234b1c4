/*
 * Starts JPush and sets the push alias and tags, retrying failed requests after a delay. Each
 * setAlias or setTags call takes a new sequence, stores its TagAliasBean in pendingActions under
 * it and passes the sequence to JPush, which returns it in the results that JPushRegisterReceiver
 * hands back here. Success removes the entry; codes 6002 and 6014 post a delayed main-thread
 * message that resends the bean under a fresh sequence. Before starting JPush, init creates
 * Android notification channels from PushChannelConfig and reports how long startup took.
 */
package com.cytavel.push.jpush;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.cytavel.bundlelibrary.util.ClientIdUtils;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.push.PushApp;
import com.cytavel.push.config.PushChannelConfig;
import com.cytavel.push.constant.PushConstant;
import com.cytavel.push.model.PushChannelInfo;
import com.cytavel.push.model.PushChannelPair;
import com.heytap.msp.push.HeytapPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * 极光推送注册
 */
public class JPushRegister
{
	
	private static final String TAG = "JPushRegister";
	
	/**
	 * The what value of Handler messages that carry a TagAliasBean to resend.
	 */
	private static final int MSG_WHAT_RETRY = 1;
	
	private static final int MAX_RETRY_COUNT = 10; //重试最大次数
	
	/**
	 * The delay grows with the shared retry count: the first retry waits 5 s, the third 15 s, the
	 * tenth 50 s.
	 */
	private static final int RETRY_DELAY_MS = 5_000; //5s 延迟重试 （第N次 重试 = N * 5s 后）
	
	/**
	 * Request id passed to JPush and echoed back in the result callback; it is bumped before each
	 * send, so after init the first setAlias uses 2.
	 */
	private int sequence;
	
	/**
	 * Maps sequence to the TagAliasBean sent under it, so a failed result can find what to resend;
	 * it is created in init, so init must run before setAlias or setTags.
	 */
	private SparseArray<Object> pendingActions;
	/**
	 * 记录出错重试的次数
	 */
	private int retryCount;
	
	private static JPushRegister instance;
	
	/**
	 * Captured once in the constructor, so PushApp.init must set the application before the first
	 * getInstance call; later changes are not seen.
	 */
	private Application application;
	
	/**
	 * Unsynchronized null check first, then createInstance rechecks under the class lock so only
	 * one instance is built.
	 */
	public static JPushRegister getInstance()
	{
		if (instance == null)
		{
			createInstance();
		}
		return instance;
	}
	
	private JPushRegister()
	{
		sequence = 0;
		application = PushApp.getApplication();
	}
	
	void onAliasOperatorResult(final JPushMessage message)
	{
		if (message != null)
		{
			handleAliasResult(message.getErrorCode(), message.getSequence(), message.getAlias());
		}
	}
	
	void onTagOperatorResult(final JPushMessage message)
	{
		if (message != null)
		{
			handleTagResult(message.getErrorCode(), message.getSequence(), message.getTags());
		}
	}
	
	public void setAlias(String alias)
	{
		TagAliasBean tagAliasBean = new TagAliasBean();
		sequence++;
		tagAliasBean.alias = alias;
		tagAliasBean.isAliasAction = true;
		executeAction(application, sequence, tagAliasBean);
	}
	
	public void setTags(Set<String> tags)
	{
		TagAliasBean tagAliasBean = new TagAliasBean();
		sequence++;
		tagAliasBean.tags = tags;
		tagAliasBean.isAliasAction = false;
		executeAction(application, sequence, tagAliasBean);
	}
	
	/**
	 * Resets sequence and drops any pending actions; with no application it reports and returns
	 * before JPush is touched.
	 */
	public void init()
	{
		sequence = 1;
		pendingActions = new SparseArray<>();
		
		if (application == null)
		{
			HiUBT.getInstance().trackEvent(new CustomUbtEvent("context == null", "push_exception"));
			return;
		}
		
		long time = System.currentTimeMillis();
		JPushInterface.setLbsEnable(application, false);
		JCoreInterface.setWakeEnable(application, false);
		//关闭Debug模式
		JPushInterface.setDebugMode(false);
		//根据平台初始化不同的频道
		createNotificationChannels();
		//初始化
		JPushInterface.init(application);
		
		// The duration covers the JPush settings, channel creation and JPushInterface.init.
		trackDuration("user_push_init_jg_duration", System.currentTimeMillis() - time);
	}
	
	
	/**
	 * Main-looper handler for delayed retries: each retry sends the same bean under a new
	 * sequence, because the result for the old sequence has already arrived.
	 */
	private Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(final Message msg)
		{
			if (msg.what == MSG_WHAT_RETRY)
			{
				if (!(msg.obj instanceof TagAliasBean))
				{
					Log.e(TAG, "#unexcepted - msg obj was incorrect");
					return;
				}
				logInfo(TAG, "on delay time");
				sequence++;
				TagAliasBean tagAliasBean = (TagAliasBean) msg.obj;
				//重新执行更新操作
				pendingActions.put(sequence, tagAliasBean);
				if (application != null)
				{
					executeAction(application, sequence, tagAliasBean);
				}
				else
				{
					Log.e(TAG, "#unexcepted - context was null");
				}
				
			}
		}
	};
	
	/**
	 * Only builds a log line: code 6002 is worded as timeout and any other code as server busy.
	 */
	private String buildFailureMessage(final boolean isSetAliasAction, final int errCode)
	{
		return String.format(Locale.ENGLISH, "Failed to %s due to %s. Try again after 60s.",
			isSetAliasAction ? "alias" : " tags", errCode == 6002 ? "timeout" : "server too busy");
	}
	
	
	/**
	 * Sends the raw JPush code to HiUBT under category JPushRegistration; only alias results call
	 * this.
	 */
	private void reportResultCode(int errorCode)
	{
		HashMap<String, String> map = new HashMap<>();
		map.put("jpush_code", String.valueOf(errorCode));
		HiUBT.getInstance().trackCategory("JPushRegistration", "平台", map);
	}
	
	private void handleAliasResult(int errorCode, int sequence, final String alias)
	{
		if (!TextUtils.isEmpty(alias))
		{
			logInfo(TAG, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + alias);
		}
		// Code 0 is success; the entry is removed so the map does not keep finished requests.
		if (errorCode == 0)
		{
			pendingActions.remove(sequence);
			logInfo(TAG, "action - modify alias Success,sequence:" + sequence);
		}
		else
		{
			
			final TagAliasBean tagAliasBean = (TagAliasBean) pendingActions.get(sequence);
			
			// A result for an unknown sequence returns early, skipping reportResultCode.
			if (tagAliasBean == null)
			{
				logInfo(TAG, "获取缓存记录失败");
				return;
			}
			
			String logs = "Failed to set alias, errorCode:" + errorCode;
			// True means no retry was scheduled, so the failure is logged.
			boolean isNeedReportJPush = shouldRetry(errorCode, tagAliasBean);
			if (isNeedReportJPush)
			{
				logInfo(TAG, logs);
			}
		}
		
		reportResultCode(errorCode);
	}
	
	private void handleTagResult(int errorCode, int sequence, final Set<String> tags)
	{
		if (tags != null)
		{
			logInfo(TAG, "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + tags);
		}
		
		if (errorCode == 0)
		{
			pendingActions.remove(sequence);
			logInfo(TAG, "action - modify tag Success,sequence:" + sequence);
		}
		else
		{
			String logs = "Failed to set tags";
			// 6018 only changes the log text; retry is still decided by shouldRetry.
			if (errorCode == 6018)
			{
				logs += ", tags is exceed limit need to clean";
			}
			logs += ", errorCode:" + errorCode;
			
			final TagAliasBean tagAliasBean = (TagAliasBean) pendingActions.get(sequence);
			
			if (tagAliasBean == null)
			{
				logInfo(TAG, "获取缓存记录失败");
				return;
			}
			
			if (shouldRetry(errorCode, tagAliasBean))
			{
				Log.e(TAG, logs);
			}
		}
	}
	
	private void putPendingAction(final int sequence, final Object obj)
	{
		pendingActions.put(sequence, obj);
	}
	
	/**
	 * 执行设置操作
	 */
	private void executeAction(final Context context, final int sequence, final TagAliasBean tagAliasBean)
	{
		// A null bean or context stops before storing, so nothing is pending for that sequence.
		if (tagAliasBean == null)
		{
			logInfo(TAG, "tagAliasBean was null");
			return;
		}
		if (context == null)
		{
			HiUBT.getInstance().trackEvent(new CustomUbtEvent("handleAction context == null", "push_exception"));
			return;
		}
		
		// Stored before the JPush call so the result callback, which can arrive any time after,
		// finds it.
		putPendingAction(sequence, tagAliasBean);
		
		if (tagAliasBean.isAliasAction)
		{ //设置别名
			JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
		}
		else
		{ //设置标签
			// filterValidTags drops tags JPush would reject before the set is sent.
			JPushInterface.setTags(context, sequence, JPushInterface.filterValidTags(tagAliasBean.tags));
		}
	}
	
	private void trackDuration(String event, long duration)
	{
		try
		{
			if (application == null)
			{
				return;
			}
			HashMap<String, String> params = new HashMap<>();
			params.put("client_id", ClientIdUtils.getClientId(application));
			params.put("duration", String.valueOf(duration));
			MobclickAgent.onEvent(application, event, params);
			BasePointUbtEvent baseEvent = new BasePointUbtEvent(event, "platform");
			
			baseEvent.putAllBusinessInfo(params);
			HiUBT.getInstance().trackEvent(baseEvent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void logInfo(String tag, String log)
	{
		if (!PushApp.isDebug())
		{
			return;
		}
		Log.i(tag, log);
	}
	
	/**
	 * Only codes 6002 and 6014 with a bean are retried. Example: retryCount 2 becomes 3 and the
	 * resend waits 15 s. Once retryCount reaches MAX_RETRY_COUNT it returns true without
	 * scheduling; the count is shared by alias and tag requests and only increases.
	 */
	private boolean shouldRetry(int errorCode, TagAliasBean tagAliasBean)
	{
		if (errorCode == 6002 || errorCode == 6014)
		{
			logInfo(TAG, "need retry");
			if (tagAliasBean != null)
			{
				if (retryCount >= MAX_RETRY_COUNT)
				{
					logInfo(TAG, "超过重试次数");
					return true;
				}
				
				retryCount += 1;
				
				Message message = new Message();
				message.what = MSG_WHAT_RETRY;
				message.obj = tagAliasBean;
				handler.sendMessageDelayed(message, RETRY_DELAY_MS * retryCount);
				logInfo(TAG, buildFailureMessage(tagAliasBean.isAliasAction, errorCode));
				return false;
			}
		}
		return true;
	}
	
	private static synchronized void createInstance()
	{
		if (instance == null)
		{
			instance = new JPushRegister();
		}
	}
	
	/**
	 * 按平台创建对应的频道
	 */
	private void createNotificationChannels()
	{
		try
		{
			// Notification channels exist only from API 26, so older versions skip channel setup.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				final NotificationManager mNotificationManager =
					(NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
				PushChannelConfig config = PushChannelConfig.peekInstance();
				//添加默认和自定义两个基础消息通道
				ArrayList<PushChannelInfo> list = new ArrayList<>();
				list.add(new PushChannelInfo.Builder().channelId(PushConstant.CHANNEL_ID_PUSH_NOTIFY).channelName(
					PushConstant.CHANNEL_NAME_CUSTOM)
					.channelSound(PushConstant.CHANNEL_SOUND_PUSH_RING)
					.build());
				list.add(new PushChannelInfo.Builder().channelId(PushConstant.CHANNEL_ID_HIGH_CUSTOM)
					.channelName(PushConstant.CHANNEL_NAME_CUSTOMIZED_RING)
					.channelSound(PushConstant.CHANNEL_SOUND_CUSTOMIZED_RING)
					.build());
				// The base channels are appended under FIRM_DEFAULT to the configured pairs before
				// the loop, so they are created along with any vendor channels.
				config.appendChannelPair(
					new PushChannelPair(PushConstant.FIRM_DEFAULT, list));
				
				if (mNotificationManager != null)
				{
					for (PushChannelPair pair : config.getChannelPairs())
					{
						String firm = pair.getKey();
						ArrayList<PushChannelInfo> channelInfos = pair.getValue();
						//跳过不支持的平台
						if (TextUtils.isEmpty(firm)
							|| channelInfos == null)
						{
							continue;
						}
						// Channels under FIRM_OPPO are created only when HeytapPushManager reports
						// push support on this device.
						if (PushConstant.FIRM_OPPO.equals(firm)
							&& !HeytapPushManager.isSupportPush(application))
						{
							continue;
						}
						
						for (PushChannelInfo info : channelInfos)
						{
							// Every channel gets high importance with lights and vibration; a
							// blank sound keeps the system default.
							NotificationChannel mChannel = new NotificationChannel(info.channelId,
								info.channelName, NotificationManager.IMPORTANCE_HIGH);
							mChannel.enableLights(true);
							mChannel.enableVibration(true);
							if (!TextUtils.isEmpty(info.channelSound))
							{
								mChannel.setSound(Uri.parse(info.channelSound), null);
							}
							mNotificationManager.createNotificationChannel(mChannel);
							JPushInterface.setChannel(application, info.channelId);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception during setup is reported as an initChannel event and the rest of init
			// continues.
			HiUBT.getInstance().trackEvent(new CustomUbtEvent("initChannel", "push_exception"));
		}
	}
	
	/**
	 * One alias or tag request; isAliasAction selects which field executeAction sends.
	 */
	private static class TagAliasBean
	{
		Set<String> tags;
		String alias;
		boolean isAliasAction;
		
		@Override
		public String toString()
		{
			return "TagAliasBean{" +
				", tags=" + tags +
				", alias='" + alias + '\'' +
				", isAliasAction=" + isAliasAction +
				'}';
		}
	}
	
}
