/*
 * Exposes bridge actions that let page scripts drive the page container's pull-to-refresh and
 * background. Each action finds the container through getPullable, which caches it once found.
 * When there is no page, or the container does not implement IPullable, the action silently does
 * nothing. Every action except setBackgroundTextStyle reports success regardless of the outcome.
 * setNode must run before any action, because the page reference is read without a null check.
 */
package com.mpaas.mriver.integration.extensions;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.base.view.IPullable;

import java.lang.ref.WeakReference;

public class WebContentBridgeExtension extends SimpleBridgeExtension implements NodeAware<Page> {

    private WeakReference<Page> pageRef;
    /**
     * Cached after the first successful lookup and never cleared, so later calls reuse it even
     * after the page reference is gone.
     */
    private IPullable mPullable;

    /**
     * Runs on the UI thread as annotated, since it drives the container's refresh view.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse startPullDownRefresh() {
        if (getPullable() != null) {
            getPullable().startPullToRefresh();
        }
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse restorePullToRefresh() {
        if (getPullable() != null) {
            getPullable().restorePullToRefresh();
        }
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse setBackgroundColor(@BindingParam(value = "backgroundColor") String color) {
        try {
            // Color.parseColor throws on an unknown string; the exception is only logged, and the
            // action still reports success.
            int parseColor = Color.parseColor(color);
            if (getPullable() != null) {
                // ORing in 0xff000000 forces full opacity: "#80FF0000" parses to 0x80FF0000 and is
                // applied as 0xFFFF0000.
                getPullable().setBackgroundColor(parseColor | 0xff000000);
            }
        } catch (Exception e) {
            RVLogger.d("WebContentBridge", e.toString());
        }
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse setBackgroundTextStyle(@BindingParam(value = "textStyle") String textStyle) {
        try {
            // Only the exact lower-case values "light" and "dark" are accepted; empty input or
            // "Light" returns error 2. A valid value goes on to ensureView and reports success.
            if (TextUtils.isEmpty(textStyle)) {
                return BridgeResponse.newError(2, "textStyle is empty");
            }
            if (!"light".equals(textStyle) && !"dark".equals(textStyle)) {
                return BridgeResponse.newError(2, "textStyle only support light and dark");
            }
            ensureView();
        } catch (Exception e) {
            RVLogger.d("WebContentBridge", e.toString());
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * Unlike the other actions, this one carries no thread annotation; a missing canPullDown
     * parameter defaults to true.
     */
    @ActionFilter
    @AutoCallback
    public BridgeResponse setCanPullDown(@BindingParam(booleanDefault = true, value = "canPullDown") boolean canPullDown) {
        if (getPullable() != null) {
            getPullable().setCanPullDown(canPullDown);
        }
        return BridgeResponse.SUCCESS;
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void setNode(WeakReference<Page> weakReference) {
        this.pageRef = weakReference;
    }

    /**
     * Calls getView on the pullable when it is also a PageContainer, discarding the returned view.
     */
    private void ensureView() {
        IPullable pullable = getPullable();
        if (pullable instanceof PageContainer) {
            ((PageContainer)pullable).getView();
        }
    }

    private IPullable getPullable() {
        // While no IPullable has been found, each call repeats the lookup from page to PageContext
        // to PageContainer, so a container that appears later is still picked up.
        if (mPullable == null) {
            Page page = pageRef.get();
            if (page != null) {
                PageContext pageContext = page.getPageContext();
                if (pageContext != null) {
                    PageContainer pageContainer = pageContext.getPageContainer();
                    if (pageContainer instanceof IPullable) {
                        mPullable = (IPullable)pageContainer;
                    }
                }
            }

        }
        return mPullable;
    }
}
