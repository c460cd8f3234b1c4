/*
 * Proxy that decides, given a context and page, whether closing an app is intercepted.
 */
package com.mpaas.mriver.integration.proxy;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface AppCloseInterceptProxy extends Proxiable {

    boolean intercept(Context context, Page page);
}
