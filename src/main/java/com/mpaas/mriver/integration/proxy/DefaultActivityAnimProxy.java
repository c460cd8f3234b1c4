/*
 * Builds the slide animation set for mini-app activities by looking up four "mriver_slide_*" anim
 * resources by name in the host package. The fast enter and exit animations reuse the normal ones,
 * and pop animations are switched on.
 */
package com.mpaas.mriver.integration.proxy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.ActivityAnimBean;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.base.view.proxy.ActivityAnimBeanProxy;

public class DefaultActivityAnimProxy implements ActivityAnimBeanProxy {
    /**
     * getIdentifier returns 0 for a name that is not found, so a missing anim resource yields 0 in
     * that field rather than an error.
     */
    private static ActivityAnimBean createAnimBean(Resources res, String packageName) {
        ActivityAnimBean animBean = new ActivityAnimBean();
        //开启小程序
        animBean.enter = res.getIdentifier("mriver_slide_in_right", "anim", packageName);
        //关闭小程序
        animBean.exit = res.getIdentifier("mriver_slide_out_left", "anim", packageName);
        animBean.enterFast = animBean.enter;
        animBean.exitFast = animBean.exit;
        animBean.needPopAnim = true;
        //打开新页面
        animBean.popEnter = res.getIdentifier("mriver_slide_in_left", "anim", packageName);
        //关闭当前页面
        animBean.popExit = res.getIdentifier("mriver_slide_out_right", "anim", packageName);
        return animBean;
    }

    @Override
    public ActivityAnimBean getAnimBean(Context context, RVAppRecord appRecord, Bundle startParams) {
        // Any Throwable, such as a null context, is logged and turned into a null result instead
        // of being thrown to the caller.
        try {
            return createAnimBean(context.getResources(), context.getPackageName());
        } catch (Throwable e) {
            RVLogger.w("Ariver:DefaultActivityAnimProxy", "getAnimBean error!", e);
            return null;
        }
    }
}
