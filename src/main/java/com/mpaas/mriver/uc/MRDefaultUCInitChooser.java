package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;

import java.io.File;

/**
 * The chooser used when none is registered: the UC core packaged with mriver, set up by
 * MRUCServiceSetup and extracted under the app's h5container dir.
 */
public class MRDefaultUCInitChooser implements MRUCInitChooserProxy {

    @Override
    public int getUCInitMode() {
        return USE_MRIVER;
    }

    @Override
    public String getWebViewCoreSoPath() {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        return new File(context.getDir("h5container", 0), "uc/" + UcSdkConstants.UC_VERSION + "/so").getAbsolutePath();
    }

    @Override
    public boolean triggerInit(Context context, boolean mergeRequest, Bundle options, int scene) {
        return MRUCServiceSetup.init(mergeRequest, options, scene);
    }
}
