// Stand-in for the mPaaS H5 container (not served): the page's answer to data sent to it.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5CallBack {

    void onCallBack(JSONObject result);
}
