/*
 * Turns each push event into an implicit broadcast Intent whose action and extra keys come from
 * PushConstant, and sends it with a receiver permission so only receivers holding that permission
 * get it. Every method picks the permission the same way before building its Intent.
 */
package com.cytavel.push.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytavel.push.constant.PushConstant;

public class PushDispatcherBroadcastImpl implements IPushDispatcher
{
	/**
	 * 内部接收器权限
	 */
	private static final String INNER_RECEIVER_PERMISSION = "com.cytavel.permission.INNER_RECEIVER";
	
	/**
	 * Only in this package is the fixed permission used; any other host package gets its own
	 * derived permission name.
	 */
	private static final String HOST_PACKAGE_NAME = "com.jingyao.easybike";
	
	@Override
	public void sendFirmTokenResult(Context context, String firm, String channel, String deviceToken)
	{
		String permission;
		// Example: package com.example.app gives com.example.app.permission.INNER_RECEIVER;
		// receivers must hold exactly this name or the broadcast skips them.
		if (HOST_PACKAGE_NAME.equals(context.getPackageName()))
		{
			permission = INNER_RECEIVER_PERMISSION;
		}
		else
		{
			permission = context.getPackageName() + ".permission.INNER_RECEIVER";
		}
		
		Intent ftIntent = new Intent(PushConstant.ACTION_FIRM_TOKEN_RESULT);
		ftIntent.putExtra(PushConstant.EXTRA_TOKEN_RESULT_FIRM, firm);
		ftIntent.putExtra(PushConstant.EXTRA_TOKEN_RESULT_CHANNEL, channel);
		ftIntent.putExtra(PushConstant.EXTRA_TOKEN_RESULT_DEVICE_TOKEN, deviceToken);
		// sendBroadcast with a permission delivers only to receivers granted it; firm may be an
		// empty string when the platform code was unknown.
		context.sendBroadcast(ftIntent, permission);
	}
	
	@Override
	public void sendMessage(Context context, String title, String content, String pushType)
	{
		// Empty or null content is dropped here, so receivers of ACTION_MESSAGE_RECEIVED can rely
		// on non-empty content.
		if (TextUtils.isEmpty(content))
		{
			return;
		}
		
		String permission;
		if (HOST_PACKAGE_NAME.equals(context.getPackageName()))
		{
			permission = INNER_RECEIVER_PERMISSION;
		}
		else
		{
			permission = context.getPackageName() + ".permission.INNER_RECEIVER";
		}
		
		
		// Title may be null; it is put as-is.
		Intent msgIntent = new Intent(PushConstant.ACTION_MESSAGE_RECEIVED);
		msgIntent.putExtra(PushConstant.EXTRA_MESSAGE_TITLE, title);
		msgIntent.putExtra(PushConstant.EXTRA_MESSAGE_CONTENT, content);
		msgIntent.putExtra(PushConstant.EXTRA_PUSH_TYPE, pushType);
		context.sendBroadcast(msgIntent, permission);
	}
	
	@Override
	public void sendGtMessage(Context context, String content, String pushType)
	{
		// Same drop rule as sendMessage; the GT action carries no title extra.
		if (TextUtils.isEmpty(content))
		{
			return;
		}
		
		String permission;
		if (HOST_PACKAGE_NAME.equals(context.getPackageName()))
		{
			permission = INNER_RECEIVER_PERMISSION;
		}
		else
		{
			permission = context.getPackageName() + ".permission.INNER_RECEIVER";
		}
		
		
		Intent msgIntent = new Intent(PushConstant.ACTION_GT_MESSAGE_RECEIVED);
		msgIntent.putExtra(PushConstant.EXTRA_MESSAGE_CONTENT, content);
		msgIntent.putExtra(PushConstant.EXTRA_PUSH_TYPE, pushType);
		context.sendBroadcast(msgIntent, permission);
	}
	
	
	/**
	 * Unlike the message methods, notifications are sent even when msg is null or empty.
	 */
	@Override
	public void sendNotification(Context context, String msg, String pushType)
	{
		String permission;
		if (HOST_PACKAGE_NAME.equals(context.getPackageName()))
		{
			permission = INNER_RECEIVER_PERMISSION;
		}
		else
		{
			permission = context.getPackageName() + ".permission.INNER_RECEIVER";
		}
		
		Intent msgIntent = new Intent(PushConstant.ACTION_NOTIFICATION_RECEIVED);
		msgIntent.putExtra(PushConstant.EXTRA_NOTIFICATION_MSG, msg);
		msgIntent.putExtra(PushConstant.EXTRA_PUSH_TYPE, pushType);
		context.sendBroadcast(msgIntent, permission);
	}
	
	@Override
	public void sendGtNotification(Context context, String msg, String pushType)
	{
		String permission;
		if (HOST_PACKAGE_NAME.equals(context.getPackageName()))
		{
			permission = INNER_RECEIVER_PERMISSION;
		}
		else
		{
			permission = context.getPackageName() + ".permission.INNER_RECEIVER";
		}
		
		// Differs from sendNotification only in action, so receivers can tell the source apart.
		Intent msgIntent = new Intent(PushConstant.ACTION_GT_NOTIFICATION_RECEIVED);
		msgIntent.putExtra(PushConstant.EXTRA_NOTIFICATION_MSG, msg);
		msgIntent.putExtra(PushConstant.EXTRA_PUSH_TYPE, pushType);
		context.sendBroadcast(msgIntent, permission);
	}
	
	@Override
	public void sendNotificationOpened(Context context, String msg, String pushType)
	{
		String permission;
		if (HOST_PACKAGE_NAME.equals(context.getPackageName()))
		{
			permission = INNER_RECEIVER_PERMISSION;
		}
		else
		{
			permission = context.getPackageName() + ".permission.INNER_RECEIVER";
		}
		
		// Opened events reuse EXTRA_NOTIFICATION_MSG, so a receiver reads the same key for arrival
		// and open.
		Intent msgIntent = new Intent(PushConstant.ACTION_NOTIFICATION_OPENED);
		msgIntent.putExtra(PushConstant.EXTRA_NOTIFICATION_MSG, msg);
		msgIntent.putExtra(PushConstant.EXTRA_PUSH_TYPE, pushType);
		context.sendBroadcast(msgIntent, permission);
	}
	
}
