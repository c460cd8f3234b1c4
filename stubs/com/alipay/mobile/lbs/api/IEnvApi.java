// Stand-in for the mPaaS LBS environment API type (not served): the app context the LBS code runs in.
package com.alipay.mobile.lbs.api;

import android.content.Context;

public interface IEnvApi {
    Context context();
}
