/*
 * Contract for handing push events (vendor token results, pass-through messages, notification
 * arrivals and opens) to the rest of the app; pushType labels the push source.
 */
package com.cytavel.push.dispatcher;

import android.content.Context;

public interface IPushDispatcher
{
	void sendFirmTokenResult(Context context, String firm, String channel, String deviceToken);
	
	void sendMessage(Context context, String title, String content, String pushType);
	
	void sendGtNotification(Context context, String content, String pushType);
	
	void sendGtMessage(Context context, String content, String pushType);
	
	void sendNotification(Context context, String content, String pushType);
	
	void sendNotificationOpened(Context context, String content, String pushType);
}
