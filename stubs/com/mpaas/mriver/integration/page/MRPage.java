// Stand-in for the Mriver container's page (com.mpaas.mriver.integration.page), not served here: an
// Ariver page that also keeps when it started and the back interceptors of the views embedded in it.
package com.mpaas.mriver.integration.page;

import android.os.Bundle;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.mpaas.mriver.integration.app.PageBackInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MRPage extends PageNode {
    private final List<PageBackInterceptor.BackInterceptor> interceptorList = new CopyOnWriteArrayList<>();
    private long pageStartTime;

    public MRPage(App app, String url, Bundle startParams, Bundle sceneParams) {
        super(app, url, startParams, sceneParams);
    }

    public long getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(long pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    /** The interceptors in the order they were added; the first one that takes the back press wins. */
    public List<PageBackInterceptor.BackInterceptor> getInterceptorList() {
        return interceptorList;
    }

    public void addIntercept(PageBackInterceptor.BackInterceptor interceptor) {
        if (interceptor != null && !interceptorList.contains(interceptor)) {
            interceptorList.add(interceptor);
        }
    }

    public void removeInterceptor(PageBackInterceptor.BackInterceptor interceptor) {
        interceptorList.remove(interceptor);
    }
}
