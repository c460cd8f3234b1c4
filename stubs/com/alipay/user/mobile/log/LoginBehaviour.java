// Stand-in for the account SDK's queued login log (not served): a behaviour record with the RPC log
// type it is sent as.
package com.alipay.user.mobile.log;

import com.alipay.android.phone.inside.log.api.behavior.Behavior;

public class LoginBehaviour {
    public final String rpcType;
    public final Behavior behavior;

    public LoginBehaviour(String rpcType, Behavior behavior) {
        this.rpcType = rpcType;
        this.behavior = behavior;
    }
}
