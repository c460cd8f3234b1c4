/*
 * Extension point for reporting a JSON payload of tiny-app data tied to a page.
 */
package com.mpaas.mriver.integration.point;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface ReportTinyDataPoint extends Extension {
    void reportTinyData(JSONObject param, Page page);
}
