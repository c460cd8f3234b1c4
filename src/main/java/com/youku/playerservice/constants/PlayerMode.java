/*
 * Defines integer codes for the player modes (default, feed flow, loop play, and feed flow
 * combined with loop play) and a marker annotation kept only in source.
 */
package com.youku.playerservice.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerMode {
    public static final int PLAYER_MODE_DEFAULT = 0;
    public static final int PLAYER_MODE_FEED_FLOW = 1;
    public static final int PLAYER_MODE_FEED_FLOW_AND_LOOPPLAY = 2;
    public static final int PLAYER_MODE_LOOPPLAY = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerModeLimit {
    }
}
