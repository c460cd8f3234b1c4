/*
 * Runs tasks in one of two ways: on the Android main thread, either inline when already there or
 * posted through a shared handler, or on the framework's urgent task executor. The scheduling
 * service behind that executor is looked up once and cached.
 */
package com.alipay.mobile.beehive.utils;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.Executor;

public class RunnableUtils {

	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private static TaskScheduleService scheduleService;
	
	public static void prepare(){
	}

	/**
	 * Compares loopers, so a call from the main thread runs r synchronously before returning,
	 * while a call from any other thread only enqueues it.
	 */
	public static void runOnMainThread( Runnable r) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}
	
	private static void ensureScheduleService(){
		if(scheduleService == null){
			scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		}
	}
    public static void executeUrgent(Runnable aRun){
    	ensureScheduleService();
        Executor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        executor.execute(aRun);
    }
}
