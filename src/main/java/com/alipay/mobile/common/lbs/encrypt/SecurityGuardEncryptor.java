/*
 * Encrypts and decrypts strings through UtilWX's Put and Get, passing a fresh DataContext whose
 * extData is null. Before each call, getDataContext runs init. On the first successful pass, init
 * registers log-only callbacks for native library loading, logs the caller's stack once, and
 * starts a thread named initSg that calls SecurityGuardManager.getInstance.
 */
package com.alipay.mobile.common.lbs.encrypt;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.user.mobile.encryption.DataContext;
import com.alipay.user.mobile.encryption.UtilWX;

class SecurityGuardEncryptor {

	/**
	 * Cleared only after the init thread has started. If anything before that throws, it is set
	 * back to true so the next encrypt or decrypt retries init; a SecException inside the thread
	 * is only logged and leaves it false.
	 */
	private static volatile boolean isFirst = true;
	private static volatile boolean printStack = true;
	private static final String TAG = "LBSEncrypt";

	public static String decrypt(ContextWrapper mcContext, String str) {
		return new UtilWX(mcContext).Get(str, getDataContext(mcContext));
	}

	public static String encrypt(ContextWrapper mcContext, String str) {
		return new UtilWX(mcContext).Put(str, getDataContext(mcContext));
	}

	private static DataContext getDataContext(ContextWrapper mcContext) {
		init(mcContext);
		DataContext context = new DataContext();
		context.extData = null;
		return context;
	}

	public static void init(final Context mcContext) {
		if(isFirst) {
			try {
				SecurityGuardManager.getInitializer().registerInitFinishListener(new IInitializeComponent.IInitFinishListener() {
					
					@Override
					public final void onSuccess() {
						LoggerFactory.getTraceLogger().debug(TAG, "so load Success!!!");						
					}
					
					@Override
					public final void onError() {
						LoggerFactory.getTraceLogger().debug(TAG, "so load faild!!!");
					}
				});
				
				if(printStack) {
					printStack = false;
					// The Throwable is thrown and caught only so the logger records the stack of
					// the first caller that reaches init.
					try {
						throw new Throwable("take it easy, just check init securityGuard call stack");
					} catch(Throwable e) {
						LoggerFactory.getTraceLogger().error(TAG, e);
					}
				}
				
				Runnable task = new Runnable() {
					@Override
					public final void run() {
						try {
							SecurityGuardManager.getInstance(mcContext) ;
						} catch (SecException se) {
							LoggerFactory.getTraceLogger().warn(TAG, se);
						}
					}

				};
				Thread thread = new Thread(task);
				thread.setName("initSg");
				thread.start();
				isFirst = false;
			} catch(Throwable e) {
				LoggerFactory.getTraceLogger().warn(TAG, e);
				isFirst = true;
			}
		}
	}
}
