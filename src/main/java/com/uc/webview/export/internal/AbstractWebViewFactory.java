package com.uc.webview.export.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.interfaces.IWebView;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaucsdk",ExportJarName = "unknown",Level = "product",Product = ":android-phone-wallet-nebulaucsdk")
public abstract class AbstractWebViewFactory {

	/**
	 * Creates the IWebView instance backing a WebView.
	 * 
	 * @param context
	 *            context for WebView and IWebView
	 * @param attributeSet
	 *            attributes for WebView and IWebView
	 * @param webView
	 *            webView instance this factory belongs to.
	 * @param inPrivateMode
	 *            flag for WebView
	 * @param params
	 *            other params for constructing WebView and IWebView
	 */
	public abstract IWebView createWebView(Context context, AttributeSet attributeSet, WebView webView, boolean inPrivateMode, int[] params);

}
