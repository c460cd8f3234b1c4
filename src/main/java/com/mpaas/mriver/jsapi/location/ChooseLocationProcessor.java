/*
 * Claims location-choosing requests by opening the choose-location screen with the entity id
 * passed as the serviceId extra, and routes back only location response models. The launch goes
 * through the top micro application, else the top activity, else the application context in a new
 * task.
 */
package com.mpaas.mriver.jsapi.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.mpaas.mriver.jsapi.executor.RequestEntity;
import com.mpaas.mriver.jsapi.executor.RequestProcessor;
import com.mpaas.mriver.jsapi.executor.RequestType;
import com.mpaas.mriver.jsapi.executor.ResponseModel;
import com.mpaas.mriver.jsapi.location.view.H5ChooseLocationActivity;

public class ChooseLocationProcessor extends RequestProcessor {

    private static ChooseLocationProcessor instance;

    private ChooseLocationProcessor() {
    }

    public static ChooseLocationProcessor getInstance() {
        if (instance == null) {
            instance = new ChooseLocationProcessor();
        }
        return instance;
    }

    @Override
    public boolean handleRequest(Context context, RequestEntity entity) {
        if (entity.getType() != RequestType.CHOOSE_LOCATION) {
            // Other types are left for the next processor in the executor's list.
            return false;
        }
        Intent intent = new Intent(context, H5ChooseLocationActivity.class);
        intent.putExtra("serviceId", entity.getId());
        MicroApplicationContext microCtx = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (microCtx.getTopApplication() != null) {
            microCtx.startActivity(microCtx.getTopApplication(), intent);
        } else {
            Context startContext = null;
            if (microCtx.getTopActivity() != null) {
                // The referenced top activity may be gone, which gives null and leads to the
                // application-context fallback.
                startContext = (Activity) microCtx.getTopActivity().get();
            }
            if (startContext == null) {
                startContext = LauncherApplicationAgent.getInstance().getApplicationContext();
                // Android requires the new-task flag when an activity is started from a
                // non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (startContext != null) {
                startContext.startActivity(intent);
            }
        }
        return true;
    }

    @Override
    public void handleResponse(ResponseModel response) {
        // Made public here so code outside the executor package can deliver a result; other
        // response types are logged and dropped, which leaves the entity in the pool.
        if (!(response instanceof ChooseLocationResponseModel)) {
            RVLogger.d("ChooseLocationProcessor", "response type not valid " + response.getClass().getName());
            return;
        }
        super.handleResponse(response);
    }
}
