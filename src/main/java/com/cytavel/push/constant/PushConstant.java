/*
 * Shared keys and values for the push module: vendor platform codes and their two-letter firm
 * strings, push channel tags, command and Bundle keys for token results, broadcast actions with
 * their extra keys, and Android notification channel ids, names and sound URIs.
 */
package com.cytavel.push.constant;

public class PushConstant
{
	
	/**
	 * Values of the platform int in a CMD_PLATFORM_TOKEN command; JPushRegisterReceiver maps each
	 * to the FIRM_ string of the same vendor, and any other value to an empty firm.
	 */
	public static final int PLATFORM_CODE_XIAOMI = 1;
	
	public static final int PLATFORM_CODE_HUAWEI = 2;
	
	public static final int PLATFORM_CODE_MEIZU = 3;
	
	public static final int PLATFORM_CODE_OPPO = 4;
	
	public static final int PLATFORM_CODE_VIVO = 5;
	
	public static final String FIRM_XIAOMI = "XM";
	
	public static final String FIRM_HUAWEI = "HW";
	
	public static final String FIRM_MEIZU = "MZ";
	
	public static final String FIRM_OPPO = "OP";
	
	public static final String FIRM_VIVO = "VI";
	
	/**
	 * Key under which JPushRegister appends the two base notification channels to
	 * PushChannelConfig.
	 */
	public static final String FIRM_DEFAULT = "DEFAULT";
	
	public static final String FIRM_VV = "VV";
	
	public static final String CHANNEL_JPUSH = "JG";
	
	public static final String CHANNEL_GETUI = "GT";
	
	/**
	 * Bundle keys read from CmdMessage.extra for the platform code and the vendor token.
	 */
	public static final String PLATFORM_KEY = "platform";
	
	public static final String TOKEN_KEY = "token";
	
	public static final int ERROR_CODE_TIMEOUT = 60002;
	
	public static final int CMD_PLATFORM_TOKEN = 10000;
	
	/**
	 * Each action is broadcast by PushDispatcherBroadcastImpl; receivers tell event kinds apart by
	 * action and read the EXTRA_ keys below.
	 */
	public static final String ACTION_MESSAGE_RECEIVED = "cytavel.message.received";
	
	public static final String ACTION_GT_MESSAGE_RECEIVED = "cytavel.gt.message.received";
	
	public static final String EXTRA_MESSAGE_TITLE = "content_message_title";
	
	public static final String EXTRA_MESSAGE_CONTENT = "content_message_content";
	
	public static final String ACTION_NOTIFICATION_RECEIVED = "cytavel.notification.received";
	
	public static final String ACTION_GT_NOTIFICATION_RECEIVED = "cytavel.gt.notification.received";
	
	public static final String ACTION_NOTIFICATION_OPENED = "cytavel.notification.opened";
	
	public static final String ACTION_FIRM_TOKEN_RESULT = "cytavel.firm.token.result";
	
	public static final String EXTRA_NOTIFICATION_MSG = "content_notification_msg";
	
	public static final String EXTRA_TOKEN_RESULT_FIRM = "content_token_result_firm";
	
	public static final String EXTRA_TOKEN_RESULT_CHANNEL = "content_token_result_channel";
	
	public static final String EXTRA_TOKEN_RESULT_DEVICE_TOKEN = "content_token_result_device_token";
	
	public static final String EXTRA_PUSH_TYPE = "push_type";
	
	/**
	 * 普通推送通道
	 */
	public static final String CHANNEL_ID_PUSH_NOTIFY = "hello_push_notify_1";
	
	public static final String CHANNEL_NAME_CUSTOM = "Hello自定义通知";
	
	/**
	 * Parsed with Uri.parse as the channel sound; it names a raw resource inside the given
	 * package.
	 */
	public static final String CHANNEL_SOUND_PUSH_RING = "android.resource://com.jingyao.easybike/raw/push_ring";
	
	/**
	 * 高级推送通道
	 */
	public static final String CHANNEL_ID_HIGH_CUSTOM = "high_custom_1";
	
	public static final String CHANNEL_NAME_CUSTOMIZED_RING = "customized_push_ring";
	
	public static final String CHANNEL_SOUND_CUSTOMIZED_RING =
		"android.resource://com.jingyao.easybike/raw/customized_push_ring";
	
	/**
	 * OPPO推送通道
	 */
	public static final String CHANNEL_ID_IM_OPPO = "hello_im_oppo";
	
	public static final String CHANNEL_ID_TRADE_REMIND_OPPO = "hello_ trade_remind_oppo";
	
	public static final String CHANNEL_ID_ACCOUNT_DYNAMICS_OPPO = "hello_account_dynamics_oppo";
	
	public static final String CHANNEL_ID_OPERATE_ACTIVITY_OPPO = "hello_operate_activity_oppo";
	
	public static final String CHANNEL_ID_CONTENT_RECOMMEND_OPPO = "hello_content_recommend_oppo";
	
}
