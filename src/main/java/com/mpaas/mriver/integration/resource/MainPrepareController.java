/*
 * A prepare controller for the main app that decides how a failed preparation still starts
 * rendering, and that fills in the context's entry info when app info arrives. moveToError has
 * three outcomes: a degrade URL from the context is opened as a web start or handed to the
 * environment service; a failure the exception marks for showing is reported as a prepare failure;
 * and anything else finishes preparation with a generated error-page URL. The constructor binds
 * the context and callback that these methods read.
 */
package com.mpaas.mriver.integration.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.content.ResourceUtils;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MainPrepareController extends BasePrepareController {
    private static final String TAG = "Ariver:MainPrepareController";
    /**
     * Format template with two placeholders: the app id as a string and the error code as an
     * integer.
     */
    private static final String APP_INFO_EMPTY_URL = "https://errors.example/p/s/tinyapperror/?appId=%s&errorCode=%d";
    /** 开发时启动H5 降级 错误码 */
    private static final int DEBUG_ERROR_CODE = 50002;
    /** 线上环境 降级 错误码 */
    private static final int NORMAL_ERROR_CODE = 1001;
    private AtomicBoolean firstMoveToNext = new AtomicBoolean(true);
    /**
     * bindContext must run here, because moveToError and onGetAppInfo read the context and
     * callback fields it sets.
     */
    public MainPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        bindContext(prepareContext, prepareCallback);
    }

    /**
     * The base handling runs first and may set errorIntercepted, in which case nothing more
     * happens. A degrade URL starting with "http" (which also covers "https") finishes preparation
     * with that URL marked as a degrade start. Any other degrade URL aborts preparation and is
     * passed to openUrl.
     */
    @Override
    public final void moveToError(PrepareException exception) {
        super.moveToError(exception);
        if (errorIntercepted) {
            return;
        }
        if (!TextUtils.isEmpty(context.degradeUrl)) {
            RVLogger.d(TAG, "moveToError with degradeUrl: " + context.degradeUrl);
            //use degrade url or tiny app to start render
            if (context.degradeUrl.startsWith("http")) {
                Bundle urlOptions = new Bundle();
                urlOptions.putString("url", context.degradeUrl);
                urlOptions.putBoolean("startWithDegradeUrl", true);
                callback.prepareFinish(context.getPrepareData(), context.getAppModel(), urlOptions, context.getSceneParams());
            } else {
                callback.prepareAbort();
                RVProxy.get(RVEnvironmentService.class).openUrl(context.degradeUrl);
            }
        } else {
            // Without a degrade URL, an exception that asks to show the failure goes to
            // prepareFail. Otherwise the error page URL is built, using 50002 for a dev-source
            // start and 1001 for all others, and formatted with Locale.US so the numbers stay
            // ASCII digits.
            if (exception.isNeedShowFail()) {
                callback.prepareFail(context.getPrepareData(), exception);
                return;
            }
            //show error page in tiny app
            String appxloadingUrl;
            if (AppInfoScene.isDevSource(context.getStartParams())) {
                appxloadingUrl = String.format(Locale.US, APP_INFO_EMPTY_URL, context.getAppId(), DEBUG_ERROR_CODE);
            } else {
                appxloadingUrl = String.format(Locale.US, APP_INFO_EMPTY_URL, context.getAppId(), NORMAL_ERROR_CODE);
            }
            Bundle urlOptions = new Bundle();
            urlOptions.putString("url", appxloadingUrl);
            urlOptions.putBoolean("startWithDegradeUrl", true);
            callback.prepareFinish(context.getPrepareData(), context.getAppModel(), urlOptions, context.getSceneParams());
        }
    }

    /**
     * Entry info is derived from the model after the base class has handled it.
     */
    @Override
    public final void onGetAppInfo(AppModel appModel) {
        super.onGetAppInfo(appModel);
        context.setEntryInfo(ResourceUtils.getEntryInfo(appModel));
    }
}
