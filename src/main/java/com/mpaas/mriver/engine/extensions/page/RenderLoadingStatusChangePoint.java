/*
 * Extension point through which listeners register, per status code, for a page's render loading
 * status changes, and through which those status changes are reported along with extra info.
 */
package com.mpaas.mriver.engine.extensions.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * 监听页面不同loading阶段,用于关注render现在的loading状态
 */
public interface RenderLoadingStatusChangePoint extends Extension {

    void registerStatusListenerForStatusCode(Page h5Page, LoadingStatusChangeListener statusListener, int statusCode);

    void unRegisterStatusListener(LoadingStatusChangeListener statusListener, int statusCode);

    void onLoadingStatusChanged(Page page, final int status, Object exInfo);

    interface LoadingStatusChangeListener {
        void onChange(Page page, int status);
    }
}
