// Stand-in for the mPaaS H5 container (not served): one event of a page (a bridge call or a page state
// such as "h5PageStarted") as the plugins that filter its action see it.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    /** The errors a plugin answers a call with, with the code the page reads. */
    public enum Error {
        INVALID_PARAM(2, "invalid parameter");

        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    private final String action;
    private final H5Page h5page;
    private final JSONObject param;

    public H5Event(String action, H5Page h5page, JSONObject param) {
        this.action = action;
        this.h5page = h5page;
        this.param = param;
    }

    public String getAction() {
        return action;
    }

    /** The page the event comes from. */
    public H5Page getH5page() {
        return h5page;
    }

    /** The node that sent the event: the page for a page's call. */
    public H5CoreNode getTarget() {
        return h5page;
    }

    public JSONObject getParam() {
        return param;
    }
}
