/*
 * Holds the process-wide Application and debug flag for the push module. init must store the
 * application before JPushRegister.getInstance() first runs, because that constructor reads
 * getApplication(); it then starts JPush and records an init event.
 */
package com.cytavel.push;

import android.app.Application;

import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.push.jpush.JPushRegister;

public class PushApp
{
	
	private static Application application;
	
	private static boolean debug;
	
	public static Application getApplication()
	{
		return application;
	}
	
	public static void init(Application application)
	{
		PushApp.application = application;
		
		if (application == null)
		{
			HiUBT.getInstance().trackEvent(new CustomUbtEvent("Application app == null", "push_exception"));
		}
		
		JPushRegister.getInstance().init();
		
		PushUbtUtil.trackEvent(application, PushUbtUtil.EVENT_PUSH_INIT);
	}
	
	public static void setDebug(boolean debug)
	{
		PushApp.debug = debug;
	}
	
	public static boolean isDebug()
	{
		return debug;
	}
	
}
