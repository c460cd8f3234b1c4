/*
 * Hands out SyncRegisterManager instances by app name. Names that PacketEncoder.isMainApp accepts
 * share one main manager, created lazily. Every other name gets its own manager, created on first
 * request and reused afterwards. Both paths check once without the lock and again under the class
 * lock, so racing callers receive the same instance.
 */
package com.alipay.mobile.rome.syncservice.sync.register;

import java.util.HashMap;
import java.util.Map;

import com.alipay.mobile.rome.syncservice.util.PacketEncoder;

/**
 * 创建appName相应的SyncRegisterManager
 *
 */
public class SyncRegisterManagerFactory {
	//主应用SyncRegisterManager
	private static volatile SyncRegisterManager mainSyncRegisterManager = null;
	//其他应用Name:SyncRegisterManager映射表
	private static Map<String, SyncRegisterManager> multiAppRegisterMngMap = new HashMap<String, SyncRegisterManager>();
	
	/**
	 * 获得SyncRegisterManager的单例，主应用
	 */
	public static final SyncRegisterManager getMainSyncRegisterManager() {
		// This fast path reads without the lock. The field is volatile, so a non-null read sees a
		// fully constructed manager; the double check inside the lock avoids a second instance.
		SyncRegisterManager sysRegisterManager = mainSyncRegisterManager;
		if (sysRegisterManager != null) {
			return sysRegisterManager;
		}
		
		synchronized (SyncRegisterManagerFactory.class) {
			sysRegisterManager = mainSyncRegisterManager;
			if (sysRegisterManager != null) {
				return sysRegisterManager;
			}
			sysRegisterManager = new SyncRegisterManager();
			mainSyncRegisterManager = sysRegisterManager;
			return sysRegisterManager;
		}
	}
	
	/**
	 * Returns the shared map and creates it under the class lock only when the field is null. The
	 * field is already set at class load, so the first check normally returns.
	 */
	private static final Map<String, SyncRegisterManager> getMultiAppRegisterMngMap() {
		Map<String, SyncRegisterManager> tmpMap = multiAppRegisterMngMap;
		if (tmpMap != null) {
			return tmpMap;
		}
		
		synchronized (SyncRegisterManagerFactory.class) {
			tmpMap = multiAppRegisterMngMap;
			if (tmpMap != null) {
				return tmpMap;
			}
			tmpMap = new HashMap<String, SyncRegisterManager>();
			multiAppRegisterMngMap = tmpMap;
			return tmpMap;
		}
	}
	
	/**
	 * 获取syncRegisterManager
	 */
	public static final SyncRegisterManager getSyncRegisterManager(String appName){
		// Main-app names never reach the per-app map, so that map holds only other names.
		if ( PacketEncoder.isMainApp(appName) ) {
			return getMainSyncRegisterManager();
		}
		return innerGetSyncRegisterManager(appName);
	}

	/**
	 * 获得SyncRegisterManager的单例，指定appName为key
	 */
	private static SyncRegisterManager innerGetSyncRegisterManager(String appName) {
		Map<String, SyncRegisterManager> tmpMap = getMultiAppRegisterMngMap();
		SyncRegisterManager manager = tmpMap.get(appName);
		if (manager != null) {
			return manager;
		}
		
		synchronized (SyncRegisterManagerFactory.class) {
			// The lookup is repeated under the lock because another thread may have created the
			// manager since the unlocked get. Creating a manager only when it is still absent
			// keeps one manager per appName.
			manager = tmpMap.get(appName);
			if (manager == null) {
				manager = new SyncRegisterManager(appName);
				tmpMap.put(appName, manager);
			}
			return manager;
		}
	}
	
	
}
