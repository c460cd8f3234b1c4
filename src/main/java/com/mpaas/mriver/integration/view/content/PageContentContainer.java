/*
 * Hosts a page's render view inside a pull-to-refresh container and keeps the container's pull,
 * refresh and background settings in step with the page's start parameters. The constructor builds
 * a PageContentView and hooks a state observer onto its pull container. attachPage then reads the
 * start parameters, pushes the pull state and background colour, and records the page and its
 * render. When a pull reaches loading, the observer sends a firePullToRefresh event through the
 * stored render, so that event can reach the page only after attachPage has found a render.
 * Over-scroll from an MRRender is passed on to the pull container.
 */
package com.mpaas.mriver.integration.view.content;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.base.view.IPullable;
import com.mpaas.mriver.engine.MROverScrollListener;
import com.mpaas.mriver.engine.MRRender;
import com.mpaas.mriver.integration.embed.MREmbeddedWebviewHoistingHelper;
import com.mpaas.mriver.integration.view.titlebar.NebulaTitleBar;

/**
 * Page Container
 */
public final class PageContentContainer implements PageContainer, IPullable {
    /**
     * Set by attachPage; onPageFinished does nothing while this is null or the page has exited.
     */
    private Page page;

    private final PageContentView contentView;
    /**
     * May be null, so every use is guarded; when it is null, pull, refresh, background colour and
     * over-scroll calls are not forwarded anywhere.
     */
    private final PullContainerView pullContainer;

    /**
     * 是否能下拉刷新
     */
    private boolean pullRefreshEnabled = true;

    /**
     * 是否能弹性滑动
     */
    private boolean allowsBounce = true;

    /**
     * Taken from the page in attachPage only when the page has one; sendPullToRefresh sends
     * nothing while it is null.
     */
    private Render render;

    /**
     * Stays Color.TRANSPARENT (0) unless the start parameters hold a colour that parses or
     * setBackgroundColor is called.
     */
    private int backgroundColor = Color.TRANSPARENT;

    public PageContentContainer(Context context, ViewGroup parent) {
        this.contentView = new PageContentView(context, parent);
        this.pullContainer = this.contentView.getPullContainer();
        if (pullContainer != null) {
            pullContainer.setPullStateObserver(new PullStateObserver());
        }

    }

    private void applyBackgroundImage(Bundle startParams) {
        // PageContentView ignores empty values and any value not starting with http, so a missing
        // key loads nothing.
        String url = BundleUtils.getString(startParams, "backgroundImageUrl");
        contentView.loadBackgroundImage(url);
    }

    @Override
    public void setCanPullDown(boolean canPullDown) {
        // Only the bounce flag changes, but refresh also depends on it, so setCanPullDown(false)
        // turns off both pulling and refreshing even when pullRefresh was true.
        this.allowsBounce = canPullDown;
        updatePullState();
    }

    /**
     * 是否可以刷新，需同时允许弹性滑动和下拉刷新
     *
     * @return 能否下拉刷新
     */
    private boolean canRefresh() {
        return allowsBounce && pullRefreshEnabled;
    }

    @Override
    public void restorePullToRefresh() {
        if (pullContainer != null) {
            pullContainer.restorePullToRefresh();
        }
    }

    @Override
    public void startPullToRefresh() {
        if (pullContainer != null) {
            pullContainer.startPullToRefresh();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        if (pullContainer != null) {
            pullContainer.setBackgroundColor(color);
        }
    }

    private void sendPullToRefresh() {
        if (render != null) {
            //上报给JS层
            JSONObject data = new JSONObject();
            // The payload is {"from":"manual"}; it is sent only from the observer's onLoading,
            // after a pull gesture.
            data.put("from", "manual");
            MREngineUtils.sendToRender(render, "firePullToRefresh", data, null);
            RVLogger.d("BasePageContainer", "sendToWeb FIRE_PULL_TO_REFRESH");
        }
    }

    private void applyBundleParams(Bundle startParams) {
        // pullRefresh defaults to true when the key is absent.
        pullRefreshEnabled = BundleUtils.getBoolean(startParams, "pullRefresh", true);
        // Any value other than YES, in any case, turns bounce off: "yes" gives true, "NO" or
        // "false" give false, and a missing key counts as YES.
        allowsBounce = "YES".equalsIgnoreCase(BundleUtils.getString(startParams, "allowsBounceVertical", "YES"));
        String color = BundleUtils.getString(startParams, "backgroundColor");
        // Color.parseColor throws for null or malformed text, so a missing or bad value keeps the
        // previous colour; "#FF0000" becomes opaque red.
        try {
            backgroundColor = Color.parseColor(color);
        } catch (Exception ignored) {
        }
    }

    private void updatePullState() {
        if (pullContainer == null) {
            return;
        }
        // Pulling follows bounce alone, while refresh needs both flags; with bounce on and
        // pullRefresh off the view can be pulled but never refreshes.
        pullContainer.setCanPull(allowsBounce);
        pullContainer.setCanRefresh(canRefresh());
    }

    private static NebulaTitleBar getNebulaTitleBar(Page mPage) {
        // Returns null for a missing page or page context, and also for a title bar of any other
        // type.
        if (mPage == null || mPage.getPageContext() == null) {
            RVLogger.d("BasePageContainer", "page,getPageContext is null. return ");
            return null;
        }
        TitleBar tb = mPage.getPageContext().getTitleBar();
        if (tb != null && tb instanceof NebulaTitleBar) {
            return (NebulaTitleBar) tb;
        }
        return null;
    }


    private static boolean isFullEmbed(Page page) {
        // A FULL embed counts only when its web view is not hoisted; page must be non-null because
        // its embed type is read directly.
        return EmbedType.FULL == page.getEmbedType() && !MREmbeddedWebviewHoistingHelper.isPageHoistedEmbedWebView(page);
    }

    public void onPageFinished(final Page page) {
        // The check runs on the main thread after a delay of 300, so the attached page's state is
        // read at that later time, not when the callback was made.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // Tests the page held by this container, not the argument; the argument only
                    // decides the embed handling below.
                    if (PageContentContainer.this.page == null || PageContentContainer.this.page.isExited()) {
                        RVLogger.e("BasePageContainer", "onPageFinished  mPage is null or isExited");
                        return;
                    }
                    if (page != null && EmbedType.MINI == page.getEmbedType()) {
                        RVLogger.d("BasePageContainer", "mini embed webView do nothing  onPageFinished");
                        return;
                    }
                    // Since MINI has already returned, this passes for a FULL embed that is not
                    // hoisted or for any hoisted page; the back button is then updated on the
                    // attached page's title bar, using the argument page.
                    if (page != null && (isFullEmbed(page) || MREmbeddedWebviewHoistingHelper.isPageHoistedEmbedWebView(page))) {
                        RVLogger.d("BasePageContainer", "full embed webView  onPageFinished");
                        NebulaTitleBar tb = getNebulaTitleBar(PageContentContainer.this.page);
                        if (tb != null) {
                            tb.updateEmbedWebViewBackBt(page);
                        }
                    }
                } catch (Throwable t) {
                    RVLogger.w("BasePageContainer", "onPageFinish err", t);
                }
            }
        }, 300);
    }

    @Override
    public void addRenderView(View renderView) {
        // The trace section brackets only the swap of the view inside the pull container.
        RVTraceUtils.traceBeginSection("MRV_addRenderView");
        contentView.setContentView(renderView);
        RVTraceUtils.traceEndSection("MRV_addRenderView");
    }

    @Override
    public void attachPage(Page page) {
        Bundle startParams = page.getStartParams();
        // Parameters must be applied before updatePullState, which pushes the new flags to the
        // pull container.
        applyBundleParams(startParams);
        updatePullState();
        // A transparent value is never forwarded, so a parsed colour equal to Color.TRANSPARENT
        // leaves the container's own background as it is.
        if (backgroundColor != Color.TRANSPARENT) {
            setBackgroundColor(backgroundColor);
        }
        applyBackgroundImage(startParams);

        this.page = page;
        if (page.getRender() != null) {
            this.render = page.getRender();
            // Over-scroll is wired only for MRRender; other render types send no over-scroll
            // events to the pull container.
            if (render instanceof MRRender) {
                ((MRRender) render).setOverScrollListener(new MROverScrollListener() {
                    @Override
                    public void onOverScrolled(int scrollX, int scrollY, int clampedX, int clampedY) {
                        if (pullContainer != null) {
                            pullContainer.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
                        }
                    }
                });
            }
        }
    }

    @Override
    public ViewGroup getView() {
        // Returns the inflated root, which the caller must add to the hierarchy because inflation
        // did not attach it.
        return contentView.getContainer();
    }


    /**
     * Only loading and the pre-collapse hook act; the other callbacks are empty.
     */
    private final class PullStateObserver implements IPullableStateObserver {

        @Override
        public void onOpen() {
        }

        @Override
        public void onLoading() {
            // 手势下拉
            sendPullToRefresh();
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onOver() {
        }

        @Override
        public void onProgressUpdate(int progress) {
        }

        @Override
        public void beforeCollapseAnimation(final H5PullFinishListener listener) {
            // Calls back at once, so the collapse goes ahead without waiting on the page.
            if (listener != null) {
                listener.onPullFinish();
            }
        }

        @Override
        public void onRefreshFinish() {
        }
    }
}
