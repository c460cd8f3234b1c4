// Stand-in for the Ariver JS API call context (not served): a call context of a node (page or app)
// that runs calls through the bridge dispatcher.
package com.alibaba.ariver.engine.common.bridge;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

public class DefaultApiContext implements ApiContext {
    private final Node node;
    private final String pluginId;

    public DefaultApiContext(Node node, String pluginId) {
        this.node = node;
        this.pluginId = pluginId;
    }

    @Override
    public String getAppId() {
        App app = node == null ? null : node.bubbleFindNode(App.class);
        return app == null ? null : app.getAppId();
    }

    @Override
    public String getPluginId() {
        return pluginId;
    }

    @Override
    public Activity getActivity() {
        Page page = node == null ? null : node.bubbleFindNode(Page.class);
        if (page != null && page.getPageContext() != null) {
            return page.getPageContext().getActivity();
        }
        App app = node == null ? null : node.bubbleFindNode(App.class);
        return app != null && app.getAppContext() != null ? app.getAppContext().getActivity() : null;
    }

    @Override
    public Context getAppContext() {
        return ProcessUtils.getContext();
    }

    @Override
    public Render getRender() {
        Page page = node == null ? null : node.bubbleFindNode(Page.class);
        return page == null ? null : page.getRender();
    }

    @Override
    public Resource getContent(String url) {
        if (node == null || url == null) {
            return null;
        }
        return ExtensionPoint.as(ResourceLoadPoint.class).node(node).create()
                .load(ResourceLoadContext.newBuilder().originUrl(url).sourceNode(node).build());
    }

    @Override
    public void callBridgeApi(NativeCallContext context, SendToNativeCallback callback, boolean needPermission) {
        BridgeDispatcher.getInstance().dispatch(context, callback, this);
    }
}
