// Stand-in for the mPaaS beehive camera service (not served): the capture screen a bundle registers with
// the framework; none is registered in this host, so a lookup finds none.
package com.alipay.mobile.beehive.capture.service;

import android.os.Bundle;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class CaptureService extends ExternalService {
    /** Takes a picture or video as the extra options say; the listener gets the file or the cancel. */
    public abstract void capture(MicroApplication app, CaptureListener listener, String businessId, Bundle extra);
}
