/*
 * Holds the current sync state in static fields and passes each change to registered callbacks.
 * setSyncState stores the new state first and then calls each registered callback with it. The
 * state reads CONNECTING until it is first set.
 */
package com.alipay.mobile.rome.syncservice.statesync;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SyncStateManager {

	/**
	 * Each callback is both key and value, so registering the same one twice keeps a single entry;
	 * HashMap order means callbacks do not run in registration order.
	 */
	private static final Map<ISyncStateCallback, ISyncStateCallback> callbacks = new HashMap<ISyncStateCallback, ISyncStateCallback>();
	private static ISyncStateCallback.SyncState currentState = ISyncStateCallback.SyncState.CONNECTING;

	public static ISyncStateCallback.SyncState getSyncState() {
		return currentState;
	}

	/**
	 * Callbacks are invoked on the caller's thread. Registering or unregistering from inside
	 * onSyncState takes effect from the next state change.
	 */
	public static void setSyncState(ISyncStateCallback.SyncState syncState) {
		LogUtils.d("SyncStateManager", "onSyncState: [ syncState=" + syncState + "]");
		currentState = syncState;
		// An exception from one callback ends the loop, so later callbacks miss this state even
		// though currentState has already changed.
		for (ISyncStateCallback callback : new ArrayList<ISyncStateCallback>(callbacks.keySet())) {
			callback.onSyncState(syncState);
		}
	}

	/**
	 * A null callback is logged and ignored.
	 */
	public static void registerCallback(ISyncStateCallback callback) {
		if (callback == null) {
			LogUtils.e("SyncStateManager", "registerSyncStateCallback: [ callback null ]");
			return;
		}
		callbacks.put(callback, callback);
		LogUtils.d("SyncStateManager", "registerSyncStateCallback: [ size=" + callbacks.size() + "]");
	}

	public static void unregisterCallback(ISyncStateCallback callback) {
		if (callback == null) {
			LogUtils.e("SyncStateManager", "unregisterSyncStateCallback: [ callback null ]");
			return;
		}
		// Removing a callback that was never registered leaves the map unchanged.
		callbacks.remove(callback);
		LogUtils.d("SyncStateManager", "unregisterSyncStateCallback: [ size=" + callbacks.size() + "]");
	}
}
