/*
 * Static helpers for mPaaS setup: a router lookup of the service implementation, keep-alive
 * registration for a fixed set of activity class names, a framework provider that starts a partial
 * initialization when needed, and Quinoxless setup for other processes.
 */
package com.cytavel.bifrost.services;

import android.app.Activity;
import android.app.Application;

import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.core.impl.MPInit;
import com.mpaas.mriver.integration.keepalive.MRKeepAlive;
import com.sankuai.waimai.router.Router;

import java.util.ArrayList;
import java.util.List;

public class BiFrostServiceManager {

    public static IBifrostService getBiFrostService(){
        return Router.getService(IBifrostService.class, "BiFrostServiceImpl");
    }

    public static void initKeepAlive(Activity activity) {
        // These activity class names are passed to MRKeepAlive.init together with the activity.
        List<String> relatedActivities = new ArrayList<String>();
        relatedActivities.add("com.jingyao.easybike.wxapi.WXEntryActivity");
        relatedActivities.add("com.jingyao.easybike.wxapi.WXPayEntryActivity");
        relatedActivities.add("com.cytavel.allpay.sign.activity.HBSignCommonReturnActivity");
        // 初始化保活
        MRKeepAlive.init(activity, false, relatedActivities);
    }

    public static void setmPaasFrameworkProvider(Application application) {
        // mPaas框架启动
        H5Utils.setFrameworkProvider(() -> {
            // 未初始化时先对mPaas框架进行部分初始化
            if (!MPInit.getInstance().hasInit()) {
                // Until MPInit reports that it has been initialized, each provider call starts a
                // partial init through the routed service and returns false; after that, it
                // returns true.
                getBiFrostService().initMPaaS(application, true); // 部分初始化
                return false;
            }
            return true;
        });
    }

    public static void initMPaasWithOtherProcess(Application application) {
        // Android 其他进程支持mPaaS SDK代码
        QuinoxlessFramework.setup(application);
        QuinoxlessFramework.init();
    }

}
