// Stand-in for the mPaaS H5 container (not served): the JS bridge of a page, native to web.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5Bridge {

    /** Sends an event with its data to the page's script; the page may answer through callback. */
    void sendDataWarpToWeb(String action, JSONObject data, H5CallBack callback);

    /** Sends an event with its data to the page's script as it stands; the page may answer through callback. */
    void sendToWeb(String action, JSONObject data, H5CallBack callback);
}
