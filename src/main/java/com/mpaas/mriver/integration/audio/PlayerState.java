/*
 * Lists the playback states a music player can report.
 */
package com.mpaas.mriver.integration.audio;

/** Predefined states. */
public enum PlayerState {
    PREPARING, PLAYING, PAUSING, STOPPED, COMPLETE, ERROR
}
