/*
 * Sends player tracking messages to the debug log under the PlayerTrack tag.
 */
package com.alipay.player.util;

public class TLogUtil {

    public static void playLog(String msg) {
        Logger.d("PlayerTrack", msg);
    }
}
