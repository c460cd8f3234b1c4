package com.mpaas.mriver.jsapi.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.mpaas.mriver.jsapi.city.view.CitySelectActivity;
import com.mpaas.mriver.jsapi.executor.RequestEntity;
import com.mpaas.mriver.jsapi.executor.RequestProcessor;
import com.mpaas.mriver.jsapi.executor.RequestType;
import com.mpaas.mriver.jsapi.executor.ResponseModel;

/**
 * Opens the city picker for CHOOSE_CITY requests and hands its answer back to the caller.
 */
public class ChooseCityProcessor extends RequestProcessor {

    private static ChooseCityProcessor instance;

    private ChooseCityProcessor() {
    }

    public static ChooseCityProcessor getInstance() {
        if (instance == null) {
            instance = new ChooseCityProcessor();
        }
        return instance;
    }

    @Override
    public boolean handleRequest(Context context, RequestEntity entity) {
        if (entity.getType() != RequestType.CHOOSE_CITY) {
            return false;
        }
        Intent intent = new Intent(context, CitySelectActivity.class);
        intent.putExtra("serviceId", entity.getId());
        MicroApplicationContext microCtx = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (microCtx.getTopApplication() != null) {
            microCtx.startActivity(microCtx.getTopApplication(), intent);
        } else {
            Context startContext = null;
            if (microCtx.getTopActivity() != null) {
                startContext = (Activity) microCtx.getTopActivity().get();
            }
            if (startContext == null) {
                startContext = LauncherApplicationAgent.getInstance().getApplicationContext();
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
        if (!(response instanceof ChooseCityResponseModel)) {
            RVLogger.d("ChooseCityProcessor", "response type not valid " + response.getClass().getName());
            return;
        }
        super.handleResponse(response);
    }
}
