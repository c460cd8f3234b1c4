/*
 * Turns a live state code into its name for logging: 1000 to 1006 and -1 have names, and any other
 * code gives "UNKNOWN".
 */
package com.alipay.mobile.beehive.live.view;

public class LiveState {
    /**
     * For example, 1003 gives STATE_RUNNING and 1007 gives UNKNOWN.
     */
    public static String getStateName(int stateCode) {
        final String stateName;
        switch (stateCode) {
            case 1000:
                stateName = "STATE_INITED";
                break;
            case 1001:
                stateName = "STATE_PREPARING";
                break;
            case 1002:
                stateName = "STATE_PREPARED";
                break;
            case 1003:
                stateName = "STATE_RUNNING";
                break;
            case 1004:
                stateName = "STATE_PAUSED";
                break;
            case 1005:
                stateName = "STATE_STOPPED";
                break;
            case 1006:
                stateName = "STATE_STOPPING";
                break;
            case -1:
                stateName = "STATE_ERROR";
                break;
            default:
                stateName = "UNKNOWN";
        }
        return stateName;
    }
}
