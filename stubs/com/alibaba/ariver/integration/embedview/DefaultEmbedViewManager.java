// Stand-in for the Ariver embed view manager (not served): makes the views a page embeds through the
// registered EmbedViewProvider, binds each to the page and keeps them by view id until the page goes.
package com.alibaba.ariver.integration.embedview;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultEmbedViewManager implements IEmbedViewManager {
    private static final String TAG = "AriverInt:EmbedViewManager";

    private final Page mPage;
    private final Map<String, IEmbedView> mViews = new ConcurrentHashMap<>();

    public DefaultEmbedViewManager(Page page) {
        mPage = page;
    }

    /** The view already made for the id, else a new one for the type (null when none is registered). */
    @Override
    public IEmbedView createView(String viewId, String type) {
        IEmbedView view = viewId == null ? null : mViews.get(viewId);
        if (view != null) {
            return view;
        }
        EmbedViewProvider provider = RVProxy.get(EmbedViewProvider.class, true);
        view = provider == null ? null : provider.createEmbedView(type);
        if (view == null) {
            RVLogger.w(TAG, "no embed view for type " + type);
            return null;
        }
        if (view instanceof BaseEmbedView) {
            ((BaseEmbedView) view).bindOuterPage(viewId, mPage);
        }
        if (viewId != null) {
            mViews.put(viewId, view);
        }
        return view;
    }

    @Override
    public IEmbedView findViewById(String viewId) {
        return viewId == null ? null : mViews.get(viewId);
    }

    @Override
    public boolean removeView(String viewId) {
        IEmbedView view = viewId == null ? null : mViews.remove(viewId);
        if (view == null) {
            return false;
        }
        view.onDestroy();
        return true;
    }

    /** The page is gone: each of its views is destroyed. */
    public void destroy() {
        for (IEmbedView view : mViews.values()) {
            view.onDestroy();
        }
        mViews.clear();
    }
}
