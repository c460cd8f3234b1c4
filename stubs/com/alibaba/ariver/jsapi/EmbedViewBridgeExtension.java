// Stand-in for the Ariver embed view JS APIs (not served): a page's NBComponent calls reach the views
// its embed view manager keeps by element id. The first render of an element makes its view for the
// type, with the element's attributes ("props": width and height, and the params the view reads) and
// attaches it; each render hands the view its render data, messages go to the view by action type,
// and remove destroys it.
package com.alibaba.ariver.jsapi;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EmbedViewBridgeExtension extends SimpleBridgeExtension {

    @ActionFilter("NBComponent.sendMessage")
    public void sendMessage(@BindingParam(value = "element", required = true) String element,
                            @BindingParam(value = "actionType", required = true) String actionType,
                            @BindingParam("data") JSONObject data,
                            @BindingParam("type") String type,
                            @BindingCallback BridgeCallback callback,
                            @BindingNode(Page.class) Page page) {
        IEmbedViewManager manager = getManager(page);
        IEmbedView view = manager == null ? null : manager.findViewById(element);
        if (view == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(2, "no element " + element));
            return;
        }
        view.onReceivedMessage(actionType, data, callback);
    }

    @ActionFilter("NBComponent.render")
    public void render(@BindingParam(value = "element", required = true) String element,
                       @BindingParam("props") JSONObject props,
                       @BindingParam("data") JSONObject data,
                       @BindingParam(value = "type", required = true) String type,
                       @BindingCallback BridgeCallback callback,
                       @BindingNode(Page.class) Page page) {
        IEmbedViewManager manager = getManager(page);
        if (manager == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        IEmbedView view = manager.findViewById(element);
        if (view == null) {
            view = manager.createView(element, type);
            if (view == null) {
                callback.sendBridgeResponse(BridgeResponse.newError(2, "no view of type " + type));
                return;
            }
            Map<String, String> params = new HashMap<>();
            if (props != null) {
                for (Map.Entry<String, Object> entry : props.entrySet()) {
                    params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }
            params.put("id", element);
            view.getView(JSONUtils.getInt(props, "width", 0), JSONUtils.getInt(props, "height", 0), element, type, params);
            view.onAttachedToWebView();
        }
        view.onReceivedRender(data == null ? new JSONObject() : data, callback);
    }

    @ActionFilter("NBComponent.remove")
    public BridgeResponse remove(@BindingParam(value = "element", required = true) String element,
                                 @BindingParam("type") String type,
                                 @BindingCallback BridgeCallback callback,
                                 @BindingNode(Page.class) Page page) {
        IEmbedViewManager manager = getManager(page);
        if (manager == null || !manager.removeView(element)) {
            return BridgeResponse.newError(2, "no element " + element);
        }
        return BridgeResponse.SUCCESS;
    }

    private static IEmbedViewManager getManager(Page page) {
        return page == null || page.getPageContext() == null ? null : page.getPageContext().getEmbedViewManager();
    }
}
