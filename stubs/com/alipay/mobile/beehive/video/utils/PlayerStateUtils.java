// Stand-in for the beehive video SDK (not served): a player's current state; a switch is taken when it
// changes the state.
package com.alipay.mobile.beehive.video.utils;

public class PlayerStateUtils {
    private volatile int state;

    public PlayerStateUtils(int initialState) {
        state = initialState;
    }

    public int getState() {
        return state;
    }

    /** Moves to newState; false when the player is in it already. */
    public synchronized boolean switchState(int newState) {
        if (state == newState) {
            return false;
        }
        state = newState;
        return true;
    }
}
