/*
 * Fragment-based keep-alive strategy that hands moving to background, bringing to front,
 * cancelling and destroying over to SingleKeepAliveUtils. It supplies its own five singleton
 * activity classes as the keep-alive list.
 */
package com.mpaas.mriver.integration.keepalive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.integration.keepalive.singletask.FragmentKeepAliveBase;
import com.mpaas.mriver.integration.keepalive.singletask.KeepAliveActivityProxy;
import com.mpaas.mriver.integration.keepalive.singletask.SingleKeepAliveUtils;

public class MRFragmentKeepAlive extends MRAbsKeepAlive {

    private static final String TAG = "MrAriverInt:MRSingleKeepAliveUtil";

    protected static final Class[] keepAliveActivities = new Class[]{
            FragmentKeepAliveBase.SingletonActivity1.class,
            FragmentKeepAliveBase.SingletonActivity2.class,
            FragmentKeepAliveBase.SingletonActivity3.class,
            FragmentKeepAliveBase.SingletonActivity4.class,
            FragmentKeepAliveBase.SingletonActivity5.class
    };

    /**
     * Left empty: this strategy keeps no base activity name to refresh.
     */
    @Override
    public void checkBaseMainActivity() {

    }

    @Override
    public void checkDestroyAliveApp(App app) {
        SingleKeepAliveUtils.destroyAppKeepAlive(app);
    }

    @Override
    public Class[] getKeepAliveActivityList() {
        return keepAliveActivities;
    }

    @Override
    public boolean moveTaskToFront(Context context, Activity activity, Bundle bundle) {
        Class<?> activityClass = activity.getClass();
        // For a proxy activity, the class from getRealActivityClass is looked up instead of the
        // proxy's own class; a null result returns false without a move.
        if (activity instanceof KeepAliveActivityProxy) {
            activityClass = ((KeepAliveActivityProxy) activity).getRealActivityClass();
        }
        RVLogger.d(TAG, "moveTaskToFront: " + activityClass);
        if (activityClass != null) {
            return SingleKeepAliveUtils.moveTaskToFront(context, activityClass.getName(), bundle);
        }
        return false;
    }

    @Override
    public boolean moveToBackground(App app, Activity activity) {
        return SingleKeepAliveUtils.startKeepAlive(app, activity);
    }

    @Override
    public void cancelDestroyAfterKeepAlive(App app) {
        SingleKeepAliveUtils.cancelDestroyAfterKeepAlive(app);
    }

    @Override
    public void setIntentFlags(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs NEW_TASK, and setFlags replaces
        // any earlier flags. With an activity context, the intent is left unchanged.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
