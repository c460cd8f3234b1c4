/*
 * Receives JPush broadcast intents and forwards custom messages, notification arrivals and
 * notification opens to PushDispatcher under a fixed push-type label; arrivals are also tracked as
 * expose events with their message id.
 */
package com.cytavel.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cytavel.push.PushUbtUtil;
import com.cytavel.push.dispatcher.PushDispatcher;

import java.util.HashMap;

/**
 * 极光推送接收器
 *
 */
public class JPushReceiver extends BroadcastReceiver
{
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// Intents without extras are ignored for all three actions.
		if (bundle == null)
		{
			return;
		}
		
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// Empty content ends handling before dispatch; the dispatcher applies the same rule.
			if (TextUtils.isEmpty(content))
			{
				return;
			}
			PushDispatcher.sendMessage(context, title, content, "极光推送");
		}
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
		{
			// EXTRA_EXTRA holds the notification's extra payload string, forwarded unparsed.
			String notiMessage = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			PushDispatcher.sendNotification(context, notiMessage, "极光推送");
			HashMap<String, String> params = new HashMap<>();
			params.put("message_id", messageId);
			PushUbtUtil.trackEventWithParams(context, PushUbtUtil.EVENT_PUSH_EXPOSE, params);
		}
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
		{
			// Opens are only dispatched; no analytics event is tracked for them here.
			PushDispatcher.sendNotificationOpened(context,
				intent.getExtras().getString(JPushInterface.EXTRA_EXTRA), "极光推送");
		}
		
	}
	
}
