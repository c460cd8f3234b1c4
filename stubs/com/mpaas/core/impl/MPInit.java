// Stand-in for the mPaaS init entry (com.mpaas.core.impl.MPInit, not served): it takes the init
// param (MPInfo), reads the packaged components, starts the quinoxless framework and then runs the
// param's callback once.
package com.mpaas.core.impl;

import android.app.Application;

import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.mpaas.core.MPInitParam;

public class MPInit {
    private static final MPInit INSTANCE = new MPInit();
    private volatile boolean initDone;

    public static MPInit getInstance() {
        return INSTANCE;
    }

    public static MPInitParam getMPInitParam() {
        return MPInfo.getInitParam();
    }

    public boolean hasInit() {
        return initDone;
    }

    public synchronized void init(Application app, MPInitParam param) {
        if (initDone) {
            return;
        }
        MPInfo.initParams(param, app);
        MPInfo.initSpi(app);
        QuinoxlessFramework.setup(app);
        QuinoxlessFramework.init();
        initDone = true;
        MPInitParam used = MPInfo.getInitParam();
        if (used != null && used.getCallback() != null) {
            used.getCallback().onInit();
        }
    }
}
