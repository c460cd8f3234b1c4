// Stand-in for the Ariver JS API answer (not served): success, an error code with message, or a value.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse();
    public static final Error NOT_FOUND = new Error(1, "not implemented!");
    public static final Error INVALID_PARAM = new Error(2, "invalid parameter!");
    public static final Error UNKNOWN_ERROR = new Error(3, "unknown error!");
    public static final Error FORBIDDEN_ERROR = new Error(4, "forbidden!");

    public static BridgeResponse newError(int code, String message) {
        return new Error(code, message);
    }

    public JSONObject get() {
        JSONObject object = new JSONObject();
        object.put("success", true);
        return object;
    }

    public static class Error extends BridgeResponse {
        private final int errorCode;
        private final String errorMessage;

        public Error(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        @Override
        public JSONObject get() {
            JSONObject object = new JSONObject();
            object.put("error", errorCode);
            object.put("errorMessage", errorMessage);
            return object;
        }
    }

    public static class NamedValue extends BridgeResponse {
        private final String name;
        private final Object value;

        public NamedValue(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public JSONObject get() {
            JSONObject object = new JSONObject();
            object.put(name, value);
            return object;
        }
    }
}
