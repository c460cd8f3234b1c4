// Stand-in for the beehive multi-level select callback (not served).
package com.alipay.mobile.beehive.compositeui.multilevel;

import com.alibaba.fastjson.JSONArray;

public interface MultilevelSelectCallBack {
    void onCancel();

    void onSuccess(JSONArray selectedList);
}
