// Stand-in for the account SDK's login log uploader (not served): there is no log gateway here, so a
// record is written to the Inside behaviour logger with its RPC log type as an extra parameter.
package com.alipay.user.mobile.log;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

public class LoginLogLoader {
    private static final LoginLogLoader INSTANCE = new LoginLogLoader();

    public static LoginLogLoader getInstance() {
        return INSTANCE;
    }

    public void writeLog(LoginBehaviour log) {
        log.behavior.addExtParam("rpcType", log.rpcType);
        LoggerFactory.getBehaviorLogger().logBehavior(log.behavior);
    }
}
