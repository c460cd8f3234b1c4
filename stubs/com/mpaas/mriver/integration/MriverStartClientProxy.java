// Stand-in for the mPaaS container's client starter (not served): opens the container Activity of a
// started app. A keep-alive start takes the first free keep-alive Activity class (the app keeps it as
// its stack base, "stackBaseActClazz"); any other start, or one with no free class, opens the plain
// container.
package com.mpaas.mriver.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ariver.app.activity.ActivityHelper;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.integration.keepalive.MRKeepAliveUtil;
import com.mpaas.mriver.integration.keepalive.singletask.FragmentKeepAliveBase;

public class MriverStartClientProxy implements RVClientStarter {
    private static final String TAG = "MriverStartClientProxy";

    @Override
    public boolean startClient(Context context, StartClientBundle bundle) {
        if (context == null || bundle == null) {
            return false;
        }
        Class<?> activityClass = null;
        boolean keepAlive = MRKeepAliveUtil.enableKeepAlive(bundle.startParams);
        if (keepAlive) {
            activityClass = MRKeepAliveUtil.hasKeepAliveClass();
        }
        if (activityClass != null) {
            bundle.startParams.putString("stackBaseActClazz", activityClass.getName());
        } else {
            keepAlive = false;
            activityClass = FragmentKeepAliveBase.class;
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(ActivityHelper.START_BUNDLE, bundle);
        if (keepAlive) {
            MRKeepAliveUtil.setIntentFlags(context, intent);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            RVLogger.e(TAG, "can't start " + activityClass.getName(), e);
            return false;
        }
        RVLogger.d(TAG, "started " + bundle.appId + " in " + activityClass.getName());
        return true;
    }
}
