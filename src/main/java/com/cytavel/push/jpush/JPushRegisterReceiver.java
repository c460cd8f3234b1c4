/*
 * Receives JPush SDK callbacks: alias and tag results go to the JPushRegister singleton before the
 * base handling, and a platform-token command becomes a firm-token broadcast plus a one-time
 * success event.
 */
package com.cytavel.push.jpush;

import android.content.Context;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.cytavel.push.PushUbtUtil;
import com.cytavel.push.constant.PushConstant;
import com.cytavel.push.dispatcher.PushDispatcher;

import java.util.HashMap;

public class JPushRegisterReceiver extends JPushMessageReceiver
{
	/**
	 * 记录是否已上报过厂商token成功事件，只上报一次
	 */
	private boolean isReported = false;
	/**
	 * 别名设置回调
	 */
	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage)
	{
		JPushRegister.getInstance().onAliasOperatorResult(jPushMessage);
		super.onAliasOperatorResult(context, jPushMessage);
	}
	
	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		// Only CMD_PLATFORM_TOKEN commands with extras are handled; other commands are ignored.
		if (cmdMessage != null && cmdMessage.cmd == PushConstant.CMD_PLATFORM_TOKEN) {
			if (cmdMessage.extra != null) {
				// Bundle.getInt returns 0 for a missing key, which falls to the default case.
				int platform = cmdMessage.extra.getInt(PushConstant.PLATFORM_KEY);
				String firm;
				switch (platform)
				{
					case PushConstant.PLATFORM_CODE_XIAOMI:
						firm = PushConstant.FIRM_XIAOMI;
						break;
					case PushConstant.PLATFORM_CODE_HUAWEI:
						firm = PushConstant.FIRM_HUAWEI;
						break;
					case PushConstant.PLATFORM_CODE_MEIZU:
						firm = PushConstant.FIRM_MEIZU;
						break;
					case PushConstant.PLATFORM_CODE_OPPO:
						firm = PushConstant.FIRM_OPPO;
						break;
					case PushConstant.PLATFORM_CODE_VIVO:
						firm = PushConstant.FIRM_VIVO;
						break;
					// Unknown codes give an empty firm, which is still broadcast and tracked.
					// Example: platform 4 gives "OP", sent with channel "JG".
					default:
						firm = "";
				}
				PushDispatcher.sendFirmTokenResult(context, firm, PushConstant.CHANNEL_JPUSH
					, cmdMessage.extra.getString(PushConstant.TOKEN_KEY));
				// The flag lives on this receiver object, so the event is sent once per instance,
				// not once per token.
				if (!isReported) {
					isReported = true;
					HashMap<String, String> map = new HashMap<>();
					map.put("firm", firm);
					PushUbtUtil.trackEventWithParams(context, PushUbtUtil.EVENT_PUSH_FIRM_SUCCESS, map);
				}
			}
		}
	}
	
	/**
	 * tag设置回调
	 */
	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage)
	{
		JPushRegister.getInstance().onTagOperatorResult(jPushMessage);
		super.onTagOperatorResult(context, jPushMessage);
	}
}
