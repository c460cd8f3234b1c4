// Stand-in for the player SDK (not served): the log tags of the player.
package com.alipay.uplayer;

public class LogTag {
    public static final String TAG_PLAYER = "YKPlayer";
}
