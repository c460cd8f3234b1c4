/*
 * Routes JavaScript keyboard actions and app lifecycle hooks to the keyboard of a UC web view.
 * Every handler finds the UCWebView by reading the tag of the page render's view. It does nothing
 * when any link in that chain is null or the tag is another type. The three bridge actions always
 * answer BridgeResponse.SUCCESS, whether or not a UC web view was found. The back-key, back-press,
 * push-window and page-pause hooks hide the keyboard so it does not stay up past the page that
 * opened it.
 */
package com.mpaas.mriver.uc.webview;

import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class UCKeyboardExtension extends SimpleBridgeExtension implements BackKeyDownPoint, PushWindowPoint, BackPressedPoint, PagePausePoint {
    private static final String TAG = "UCKeyboardExtension";


    /**
     * Blurs the focused element first and then hides the keyboard. The request's type field is
     * only logged.
     */
    @ActionFilter
    @AutoCallback
    public BridgeResponse hideAllKeyboard(@BindingRequest JSONObject jsObject,
                                          @BindingApiContext ApiContext apiContext,
                                          @BindingNode(Page.class) Page page) {
        RVLogger.d(TAG, "set keyboard type: " + jsObject.getString("type"));
        if (page != null && page.getRender() != null && page.getRender().getView() != null &&
                page.getRender().getView().getTag() instanceof UCWebView) {
            ((UCWebView)(page.getRender().getView().getTag())).sendBlurToFocusElement();
            ((UCWebView)(page.getRender().getView().getTag())).hideKeyboard();
        }
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse setKeyboardType(@BindingRequest JSONObject jsObject,
                                          @BindingApiContext ApiContext apiContext,
                                          @BindingNode(Page.class) Page page) {
        // If the request carries no type, getString yields null, and that null is passed on to the
        // web view as is.
        String type = jsObject.getString("type");
        RVLogger.d(TAG, "set keyboard type: " + type);
        if (page != null && page.getRender() != null && page.getRender().getView() != null &&
                page.getRender().getView().getTag() instanceof UCWebView) {
            ((UCWebView)(page.getRender().getView().getTag())).setKeyboardType(type, page.getApp());
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * Accepted but ignored: it reports success without touching the web view.
     */
    @ActionFilter
    @AutoCallback
    public BridgeResponse setInputTextChanged(@BindingRequest JSONObject jsObject,
                                          @BindingApiContext ApiContext apiContext,
                                          @BindingNode(Page.class) Page page) {
        return BridgeResponse.SUCCESS;
    }

    /**
     * The Boolean from hideKeyboard becomes this handler's answer. When no UC web view is found,
     * the answer is false.
     */
    @Override
    public Boolean handleBackPressed(Page page) {
        if (page != null && page.getRender() != null && page.getRender().getView() != null &&
                page.getRender().getView().getTag() instanceof UCWebView) {
            UCWebView webView = (UCWebView)(page.getRender().getView().getTag());
            webView.sendBlurToFocusElement();
            return webView.hideKeyboard();
        }
        return false;
    }

    /**
     * Hides the keyboard before a window push. It returns false in every case, whatever the hide
     * did.
     */
    @Override
    public boolean handlePushWindow(Page page, String action, Bundle startParams, Bundle options) {
        if (page != null && page.getRender() != null && page.getRender().getView() != null &&
                page.getRender().getView().getTag() instanceof UCWebView) {
            UCWebView webView = (UCWebView)(page.getRender().getView().getTag());
            webView.hideKeyboard();
        }
        return false;
    }

    /**
     * Works like handleBackPressed but for the back key, reaching the web view through the app's
     * active page. The app argument itself must be non-null.
     */
    @Override
    public Boolean intercept(App app) {
        if (app.getActivePage() != null && app.getActivePage().getRender() != null && app.getActivePage().getRender().getView() != null &&
                app.getActivePage().getRender().getView().getTag() instanceof UCWebView) {
            UCWebView webView = (UCWebView)(app.getActivePage().getRender().getView().getTag());
            webView.sendBlurToFocusElement();
            return webView.hideKeyboard();
        }
        return false;
    }

    /**
     * Hides the keyboard when the page pauses, without blurring the focused element first.
     */
    @Override
    public void onPagePause(Page page) {
        if (page != null && page.getRender() != null && page.getRender().getView() != null &&
                page.getRender().getView().getTag() instanceof UCWebView) {
            UCWebView webView = (UCWebView)(page.getRender().getView().getTag());
            webView.hideKeyboard();
        }
    }
}
