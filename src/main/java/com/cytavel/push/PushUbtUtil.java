/*
 * Sends push analytics events to both MobclickAgent and HiUBT with one shared parameter map, after
 * adding the client id and login state. trackEvent is the no-parameter form of
 * trackEventWithParams.
 */
package com.cytavel.push;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.util.ClientIdUtils;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PushUbtUtil
{
	
	/**
	 * SDK初始化
	 */
	public static final String EVENT_PUSH_INIT = "user_push_init";
	
	/**
	 * 厂商token接口调用成功
	 */
	public static final String EVENT_PUSH_FIRM_SUCCESS = "user_push_firm_success";
	
	/**
	 * Push到达并点击
	 */
	public static final String EVENT_PUSH_CLICK = "user_push_click";
	
	/**
	 * Push到达展示
	 */
	public static final String EVENT_PUSH_EXPOSE = "user_push_expose";
	
	/**
	 * Mutates and returns the caller's map, so a map passed to trackEventWithParams ends up
	 * holding client_id and is_login too.
	 */
	private static HashMap<String, String> addCommonParams(Context context, HashMap<String, String> map)
	{
		map.put("client_id", ClientIdUtils.getClientId(context));
		map.put("is_login", String.valueOf(isLoggedIn()));
		return map;
	}
	
	public static void trackEvent(Context context, String eventId)
	{
		trackEventWithParams(context, eventId, new HashMap<String, String>());
	}
	
	public static void trackEventWithParams(Context context, String eventId, HashMap<String, String> params)
	{
		// A null context drops the event silently, without throwing.
		if (context == null)
		{
			return;
		}
		
		try
		{
			if (params == null)
			{
				params = new HashMap<>();
			}
			// Example: {message_id: "7"} becomes {message_id, client_id, is_login: "true" or
			// "false"} before both sends.
			params = addCommonParams(context, params);
			
			MobclickAgent.onEvent(context, eventId, params);
			BasePointUbtEvent baseEvent = new BasePointUbtEvent(eventId, "platform");
			
			baseEvent.putAllBusinessInfo(params);
			HiUBT.getInstance().trackEvent(baseEvent);
		}
		catch (Exception e)
		{
			// An exception from either analytics call is only printed, so it does not reach the
			// caller.
			e.printStackTrace();
		}
	}
	
	private static boolean isLoggedIn()
	{
		return !TextUtils.isEmpty(DBAccessor.getInstance().getUserAccessor().getToken());
	}
	
}
