/*
 * Static entry point that forwards token, message, notification and notification-opened events to
 * one IPushDispatcher, so receivers need no instance.
 */
package com.cytavel.push.dispatcher;

import android.content.Context;

public class PushDispatcher
{
	
	/**
	 * Fixed at class load to the broadcast implementation; every call here goes through it.
	 */
	private static IPushDispatcher dispatcher = new PushDispatcherBroadcastImpl();
	
	public static void sendFirmTokenResult(Context context, String firm, String channel, String deviceToken)
	{
		dispatcher.sendFirmTokenResult(context, firm, channel, deviceToken);
	}
	
	public static void sendMessage(Context context, String title, String content, String pushType)
	{
		dispatcher.sendMessage(context, title, content, pushType);
	}
	
	
	public static void sendNotification(Context context, String content, String pushType)
	{
		dispatcher.sendNotification(context, content, pushType);
	}
	
	public static void sendNotificationOpened(Context context, String content, String pushType)
	{
		dispatcher.sendNotificationOpened(context, content, pushType);
	}
	
}
