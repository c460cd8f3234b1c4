/*
 * Extension point that supplies the window animations for a mini-app's activity; when no
 * implementation is registered, the class named in the DefaultImpl annotation is used.
 */
package com.mpaas.mriver.base.view.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.ActivityAnimBean;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Provides the window animation of an app's activity.
 */
@DefaultImpl("com.mpaas.mriver.integration.proxy.DefaultActivityAnimProxy")
public interface ActivityAnimBeanProxy  extends Proxiable{
    /**
     * Receives the app's record and a Bundle along with the Context, so an implementation can
     * choose the animation per app.
     */
    ActivityAnimBean getAnimBean(Context context,RVAppRecord rvAppRecord, Bundle bundle);
}
