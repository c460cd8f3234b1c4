/*
 * Links a page's title bar to its web content: titles received from the web view are written into
 * the title bar, and a tap on the title is sent to the page's render as a titleClick event. The
 * page arrives as a weak reference through setNode, so every use checks both the reference and its
 * target, and nothing happens once the page is gone.
 */
package com.mpaas.mriver.integration.view.extension;

import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.point.view.TitleBarTitleClickPoint;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.engine.extensions.page.ReceivedTitlePoint;

import java.lang.ref.WeakReference;

/**
 * 页面标题栏扩展
 */
public class TitleBarExtension implements TitleBarTitleClickPoint, NodeAware<Page>, ReceivedTitlePoint {

    private static final String TAG = "MrAriverInt:TitleBarExtension";

    /**
     * Null until setNode is called; its target may be collected at any time.
     */
    private WeakReference<Page> mPageRef;

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void setNode(WeakReference<Page> node) {
        mPageRef = node;
    }

    @Override
    public void onReceivedTitle(String webViewUrl, String title) {
        // A MINI embed keeps its title. FULL and all other types set the title the same way, with
        // empty extra fields and false as the last flag. A cleared reference falls to the last
        // branch, where getTitleBar returns null and nothing is set.
        if (mPageRef != null && mPageRef.get() != null && EmbedType.MINI == mPageRef.get().getEmbedType()) {
            RVLogger.d(TAG, "mini embed webView onReceivedTitle don't change title");
        } else if (mPageRef != null && mPageRef.get() != null && EmbedType.FULL == mPageRef.get().getEmbedType()) {
            RVLogger.d(TAG, "full embed webView onReceivedTitle  force update  title");
            TitleBar tb = getTitleBar();
            if (tb != null) {
                tb.setTitle(title, "", "", "", false);
            }
        } else {
            TitleBar tb = getTitleBar();
            if (tb != null) {
                tb.setTitle(title, "", "", "", false);
            }
        }
    }

    private TitleBar getTitleBar() {
        // Stays null when there is no reference, the page is gone, or the page has no page
        // context.
        TitleBar titleBar = null;
        if (mPageRef != null && mPageRef.get() != null) {
            PageContext pageContext = mPageRef.get().getPageContext();
            if (pageContext != null) {
                titleBar = pageContext.getTitleBar();
            }
        }
        return titleBar;
    }

    @Override
    public void onTitleClick() {
        if (mPageRef != null) {
            Page page = mPageRef.get();
            if (page != null) {
                Render render = page.getRender();
                // The event carries no data.
                MREngineUtils.sendToRender(render, "titleClick", null, null);
            }
        }
    }

    @Override
    public void onSubTitleClick() {

    }
}
