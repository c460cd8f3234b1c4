// Stand-in for the beehive video SDK (not served): the names of a player proxy's states.
package com.alipay.mobile.beehive.video.base;

public class PlayerState {
    public static String state2String(int state) {
        switch (state) {
            case -1:
                return "ERROR";
            case 0:
                return "IDLE";
            case 1:
                return "INITED";
            case 2:
                return "PLAYING";
            case 3:
                return "PAUSED";
            case 4:
                return "STOPPED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }
}
