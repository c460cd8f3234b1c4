// Stand-in for the mPaaS beehive photo picker service (not served): the album picker a bundle registers
// with the framework; none is registered in this host, so a lookup finds none.
package com.alipay.mobile.beehive.service;

import android.os.Bundle;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class PhotoService extends ExternalService {
    /** Shows the picker with the options in params; the listener gets the photos picked or the cancel. */
    public abstract void selectPhoto(MicroApplication app, Bundle params, PhotoSelectListener listener);
}
