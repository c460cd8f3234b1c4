// Stand-in for the account SDK's log helper (not served): an update behaviour (its type, seed, case id
// and one param) goes to the Inside behaviour logger as the SDK's other login logs do.
package com.alipay.user.mobile.log;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

public class LoggerUtils {

    public static void writeUpdateBehaviorLog(String type, String seed, String caseId, String param) {
        Behavior behavior = LogAgent.newBehavior(caseId, seed, param, null, null, null);
        behavior.type = "clicked".equals(type) ? BehaviorType.CLICK : BehaviorType.EVENT;
        LoggerFactory.getBehaviorLogger().logBehavior(behavior);
    }
}
