/*
 * Exposes two bridge actions that run on the UI thread and let a page adjust a NebulaTitleBar:
 * hiding the back-to-home button and setting the right-hand option menu. Each returns SUCCESS
 * whatever happens, including when the page has no context or its title bar is another type.
 */
package com.mpaas.mriver.integration.view.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ParamRequired;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.mpaas.mriver.integration.view.titlebar.NebulaTitleBar;

public class ExtraTitleBarBridgeExtension extends SimpleBridgeExtension {

    /**
     * 隐藏返回首页btn
     */
    @ActionFilter
    @AutoCallback
    @ParamRequired
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideOptionMenuItem(@BindingParam(value = "name") String name,
                                             @BindingParam(value = "scope") String scope,
                                             @BindingNode(Page.class) Page page) {
        // Only the name backToHome with scope single does anything; any other pair is a no-op that
        // still reports success.
        if ("backToHome".equals(name) && "single".equals(scope)) {
            if (page.getPageContext() != null) {
                TitleBar titleBar = page.getPageContext().getTitleBar();
                if (titleBar instanceof NebulaTitleBar) {
                    ((NebulaTitleBar) titleBar).hideBackHome();
                }
            }
            // The flag is stored on the page even when there is no page context or no
            // NebulaTitleBar, so it is recorded whether or not a button was actually hidden.
            page.putIntValue("shouldShowBackHome", 1);
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * 设置右按钮
     *
     * @param page 节点
     * @return 响应
     */
    @ActionFilter
    @AutoCallback
    @ParamRequired
    @ThreadType(ExecutorType.UI)
    public BridgeResponse setOptionMenu(@BindingParam(value = "icon") String name,
                                        @BindingNode(Page.class) Page page) {
        // The icon parameter is passed through as the menu name; a missing context or a title bar
        // of another type changes nothing.
        if (page.getPageContext() == null) {
            return BridgeResponse.SUCCESS;
        }
        TitleBar titleBar = page.getPageContext().getTitleBar();
        if (titleBar instanceof NebulaTitleBar) {
            ((NebulaTitleBar) titleBar).setOptionMenu(name);
        }
        return BridgeResponse.SUCCESS;
    }
}
