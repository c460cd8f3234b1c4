/*
 * Starts a background thread that runs an Android message loop and returns a Handler bound to it.
 * createWithHandler blocks the caller until the new thread has prepared its Looper and built the
 * Handler inside onLooperPrepared, so the caller can use the returned Handler at once.
 */
package com.mob.util;

import android.os.Handler;
import android.os.Looper;

import com.mob.commons.log.ErrorLog;

public class LooperThread extends Thread {
	private int priority = android.os.Process.THREAD_PRIORITY_DEFAULT;
	private Looper looper;

	public static Handler create(String name, Handler.Callback callback) {
		return createWithHandler(name, null, callback);
	}
	
	public static Handler createWithHandler(String name, final Runnable preRun, final Handler.Callback callback) {
		final Handler[] handlers = new Handler[1];
		final Thread thread = new LooperThread() {
			public void run() {
				// preRun executes on the new thread before its Looper is prepared.
				if (preRun != null) {
					preRun.run();
				}
				super.run();
			};
			
			protected void onLooperPrepared(Looper looper) {
				synchronized (handlers) {
					handlers[0] = new Handler(looper, callback);
					handlers.notifyAll();
				}
			};
		};
		
		// The lock is taken before start so the new thread cannot notify before the caller waits;
		// onLooperPrepared needs the same lock, which wait releases. If wait throws, the error is
		// logged and null may be returned.
		synchronized (handlers) {
			try {
				if (name != null) {
					thread.setName(name);
				}
				thread.start();
				handlers.wait();
			} catch (Throwable t) {
				ErrorLog.log(t);
			}
		}
		return handlers[0];
	}

	protected void onLooperPrepared(Looper looper) {
		
	}

	public void run() {
		try {
			android.os.Process.myTid();
			Looper.prepare();
			synchronized (this) {
				looper = Looper.myLooper();
				notifyAll();
			}
			
			android.os.Process.setThreadPriority(priority);
			onLooperPrepared(looper);
			// Blocks for the life of the thread and processes messages until the Looper quits.
			Looper.loop();
		} catch (Throwable t) {
			ErrorLog.log(t);
		}
	}

}
