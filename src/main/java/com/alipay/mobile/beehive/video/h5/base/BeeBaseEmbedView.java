/*
 * Base class for native views embedded in an H5 page. It gives default handling for the
 * container's embed-view callbacks, so subclasses override only the ones they need. The lifecycle,
 * visibility and parameter callbacks only write a debug log, and no snapshot or restore view is
 * offered. notifySuccess answers a bridge call with a success flag, and sendMsgToH5 pushes a
 * message to the page through the bridge of the page in mH5Page.
 */
package com.alipay.mobile.beehive.video.h5.base;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

public abstract class BeeBaseEmbedView extends H5BaseEmbedView {
	/**
	 * Markers added to TAG in logs: DOWN for calls from the page to native code, UP for messages
	 * from native code to the page.
	 */
	protected static final String H5_2_NATIVE = "[DOWN]";
	protected static final String NATIVE_2_H5 = "[UP]";
	protected static final String TAG = "H5BeePlayerView";

	@Override
	public Bitmap getSnapshot(int width, int height, String viewId,
			String type, Map<String, String> params) {
		// Returning null means this view supplies no snapshot bitmap.
		return null;
	}

	@Override
	public View getSpecialRestoreView(int width, int height, String viewId,
			String type, Map<String, String> params) {
		LogUtils.debug4(TAG+H5_2_NATIVE, "getSpecialRestoreView, viewId="+viewId+", mType="+type+", dimension="+ width+"x"+height+", params=" + params);
		// Returning null means no special view is supplied for restoring.
		return null;
	}

	/**
	 * Does nothing when the context is null; otherwise the page gets {"success": true} as the
	 * bridge result.
	 */
	protected void notifySuccess(H5BridgeContext h5BridgeContext) {
		if(h5BridgeContext != null){
			LogUtils.debug4(TAG, "notifySuccess");
			JSONObject root = new JSONObject();
			root.put("success", Boolean.TRUE);
			h5BridgeContext.sendBridgeResult(root);
		}
	}
	@Override
	public void onEmbedViewAttachedToWebView(int width, int height,
			String viewId, String type, Map<String, String> params) {
		LogUtils.debug4(TAG+H5_2_NATIVE, "onEmbedViewAttachedToWebView, viewId="+viewId+", mType="+type+", dimension="+ width+"x"+height+", params=" + params);
	}

	@Override
	public void onEmbedViewDestory(int width, int height, String viewId,
			String type, Map<String, String> params) {
		LogUtils.debug4(TAG+H5_2_NATIVE, "onEmbedViewDestory, viewId="+viewId+", mType="+type+", dimension="+ width+"x"+height+", params=" + params);
		
	}

	@Override
	public void onEmbedViewDetachedFromWebView(int width, int height,
			String viewId, String type, Map<String, String> params) {
		LogUtils.debug4(TAG+H5_2_NATIVE, "onEmbedViewDetachedFromWebView, viewId="+viewId+", mType="+type+", dimension="+ width+"x"+height+", params=" + params);
		
	}

	@Override
	public void onEmbedViewParamChanged(int width, int height, String viewId,
			String type, Map<String, String> params, String[] names,
			String[] values) {
		// names and values are arrays, so the log shows their object identity, not the names and
		// values themselves.
		LogUtils.debug4(TAG+H5_2_NATIVE, "onEmbedViewParamChanged, viewId="+viewId+", mType="+type+", dimension="+ width+"x"+height+", params=" + params+", name="+names+", value="+values);
		
	}

	@Override
	public void onEmbedViewVisibilityChanged(int width, int height,
			String viewId, String type, Map<String, String> params, int visible) {
		LogUtils.debug4(TAG+H5_2_NATIVE, "onEmbedViewVisibilityChanged, viewId="+viewId+", mType="+type+", dimension="+ width+"x"+height+", params=" + params+", reason="+visible);
		
	}

	@Override
	public void onWebViewDestory() {
		LogUtils.debug4(TAG+H5_2_NATIVE, "onWebViewDestroy");
		
	}

	@Override
	public void onWebViewPause() {
		LogUtils.debug4(TAG+H5_2_NATIVE, "onWebViewPause");
		
	}

	@Override
	public void onWebViewResume() {
		LogUtils.debug4(TAG+H5_2_NATIVE, "onWebViewResume");
		
	}

	/**
	 * Left empty, so no work is done before a snapshot.
	 */
	@Override
	public void triggerPreSnapshot() {
		
	}

	/**
	 * If the page is gone or has no bridge, the message is dropped without error and the callback
	 * is never called.
	 */
	protected void sendMsgToH5(String msg, JSONObject params, H5CallBack callback) {
		H5Page h5Page = mH5Page.get();
		if(h5Page != null){
			H5Bridge bridge = h5Page.getBridge();
			if(bridge != null){
				bridge.sendToWeb(msg, params, callback);
			}
		}
	}

}
