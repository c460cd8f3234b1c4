/*
 * Prepare-step interceptor with two jobs. After the START step it schedules a non-forced update of
 * the current app in the background; after the UPDATE step it hands control to UpdateStep and
 * returns that step's result. init must run before after(), because both paths read the stored
 * context and callback. The remaining hooks (onGetAppInfo, before, onError) do no work, and the
 * boolean ones return false.
 */
package com.mpaas.mriver.integration.resource;

import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.mpaas.mriver.integration.plugin.UpdateStep;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MriverPrepareInterceptor implements StepInterceptor {

    protected PrepareContext mPrepareContext;
    protected PrepareCallback mPrepareCallback;
    private static final String TAG = "AriverRes:MriverPrepareInterceptor";

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        mPrepareContext = prepareContext;
        mPrepareCallback = prepareCallback;

    }

    @Override
    public void onGetAppInfo(AppModel appModel) {

    }

    @Override
    public boolean before(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean onError(PrepareException exception, PrepareController controller) {
        return false;
    }

    /**
     * The START branch returns false straight after scheduling, so it never waits for the update.
     * Every step type other than START and UPDATE also returns false.
     */
    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        switch (step.getType()) {
            case START:
                // 异步更新
                updateAppAsync();
                return false;
            case UPDATE:
                return new UpdateStep(mPrepareContext, controller, mPrepareCallback).execute();
            default:
                return false;
        }
    }

    /**
     * Dev-source starts skip the update entirely. Otherwise the app id is captured now and
     * updateAppWithForce(false) runs 4 seconds later on the shared scheduled executor; if no
     * executor is available, nothing is scheduled. The callback ignores the results, although
     * AppResourceManager still starts its own auto-downloads on success. Exceptions thrown while
     * scheduling are logged and not rethrown.
     */
    private void updateAppAsync() {
        try {
            if (AppInfoScene.isDevSource(mPrepareContext.getStartParams())) {
                RVLogger.d(TAG, "not updateNebulaAppAsync by debug scene!");
                return;
            }
            final String appId = mPrepareContext.getAppId();
            ScheduledThreadPoolExecutor scheduledExecutor = ExecutorUtils.getScheduledExecutor();
            if (scheduledExecutor != null) {
                scheduledExecutor.schedule(new Runnable() {
                    @Override
                    public final void run() {
                        AppResourceManager.updateAppWithForce(appId, false, new UpdateAppCallback() {
                            @Override public void onSuccess(List<AppModel> appModels) {

                            }

                            @Override public void onError(UpdateAppException exception) {

                            }
                        });
                    }
                }, 4L, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }
}
