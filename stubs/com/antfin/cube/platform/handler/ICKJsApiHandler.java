// Stand-in for the Cube engine SDK (not served): the host's handler of the JS API calls of Cube pages,
// with the call, its answer and the callback the answer goes to.
package com.antfin.cube.platform.handler;

import com.alibaba.fastjson.JSONObject;

public interface ICKJsApiHandler {

    interface JsApiCallback {
        /** the last answer of the call */
        void handleJsResult(JsApiResult result);

        /** an answer after which more may come */
        void handleJsResultAlive(JsApiResult result);
    }

    class JsApiContext {
        private final String jsMethodName;
        private final JSONObject jsParams;
        private final String callbackId;
        private final JsApiCallback jsApiCallback;

        public JsApiContext(String jsMethodName, JSONObject jsParams, String callbackId, JsApiCallback jsApiCallback) {
            this.jsMethodName = jsMethodName;
            this.jsParams = jsParams;
            this.callbackId = callbackId;
            this.jsApiCallback = jsApiCallback;
        }

        public String getJsMethodName() {
            return jsMethodName;
        }

        public JSONObject getJsParams() {
            return jsParams;
        }

        public String getCallbackId() {
            return callbackId;
        }

        public JsApiCallback getJsApiCallback() {
            return jsApiCallback;
        }
    }

    class JsApiResult {
        private final JSONObject result;

        public JsApiResult(JSONObject result) {
            this.result = result;
        }

        public JSONObject getResult() {
            return result;
        }
    }

    void callJsApi(String appInstanceId, String pageInstanceId, JsApiContext jsApiContext);

    JsApiResult callJsApiSync(String appInstanceId, String pageInstanceId, JsApiContext jsApiContext);
}
