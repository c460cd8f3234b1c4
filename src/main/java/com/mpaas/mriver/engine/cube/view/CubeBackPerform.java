/*
 * Back handling for cube renders: back interception is enabled for all renders except non-inner
 * tiny apps, which defer to the base rule. performBack never navigates and only reports
 * afterProcess(false) to the callback.
 */
package com.mpaas.mriver.engine.cube.view;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class CubeBackPerform extends CommonBackPerform {
    private static final String TAG = "NebulaX.AriverEngine:CubeBackPerform";

    public CubeBackPerform(Render render) {
        super(render);
    }

    @Override
    protected boolean enableInterceptBack(Render render) {
        // The isTinyApp start param defaults to false; inner apps, as judged by TinyAppInnerProxy,
        // always intercept.
        if(BundleUtils.getBoolean(render.getStartParams(), "isTinyApp", false)){
            App app = render.getPage().bubbleFindNode(App.class);
            if(RVProxy.get(TinyAppInnerProxy.class).isInner(app)){
                RVLogger.d(TAG, "innerApp enable back intercept!" );
                return true;
            }
            return super.enableInterceptBack(render);
        }
        return true;
    }

    @Override
    public void performBack(GoBackCallback callback) {
        // A null callback makes this a no-op.
        if(callback !=null){
            callback.afterProcess(false);
        }
    }
}
