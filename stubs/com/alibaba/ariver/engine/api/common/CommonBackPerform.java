// Stand-in for the Ariver render back handling base (not served): the page's load state and whether the
// render may take the back key; each engine writes how its render goes back (performBack).
package com.alibaba.ariver.engine.api.common;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;

public abstract class CommonBackPerform {
    public static final int LOADING = 0;
    public static final int FINISHED = 1;

    private final Render render;
    private volatile int pageStatus = LOADING;

    public CommonBackPerform(Render render) {
        this.render = render;
    }

    public Render getRender() {
        return render;
    }

    public void updatePageStatus(int status) {
        pageStatus = status;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    /** The render may take the back key once its page has finished loading. */
    protected boolean enableInterceptBack(Render render) {
        return pageStatus == FINISHED;
    }

    protected abstract void performBack(GoBackCallback callback);

    /** What a back interception hands on: the default back of the render. */
    public interface BackHandler {
        void performBack(GoBackCallback callback);
    }
}
