/*
 * Extension point for checking a page's web view for DSL errors. Both overloads must run on the UI
 * thread, and each reports its outcome through a DSLCheckCallback success flag. The second
 * overload also takes a first-check flag and an explicit delay in place of a delay on/off flag.
 */
package com.mpaas.mriver.integration.point;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.mpaas.mriver.nebula.api.webview.APWebView;

public interface WhiteScreenCheckPoint extends Extension {

    @ThreadType(ExecutorType.UI)
    void checkDSLError(Page page, APWebView webView, boolean delay, DSLCheckCallback callback);

    @ThreadType(ExecutorType.UI)
    void checkDSLError(Page page, APWebView webView, boolean isFirstCheck, long delay, DSLCheckCallback callback);

}
