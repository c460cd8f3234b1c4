/*
 * Integer codes naming the stages of a pull gesture, from idle through refreshing.
 */
package com.mpaas.mriver.integration.view.content;

public final class PullState {
    public static int STATE_IDLE = 0;
    public static int STATE_PULLING = 1;
    public static int STATE_LOADING = 2;
    public static int STATE_REFRESHING = 3;
}
