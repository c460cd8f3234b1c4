// Stand-in for the Ariver map JS API base (not served): one map context method, called with the map
// container it acts on, the call's data and its answer channel.
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

public abstract class H5MapAPI {
    public abstract void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback);
}
