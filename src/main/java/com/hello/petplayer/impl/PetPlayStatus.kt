/*
 * Holds integer codes for idle, preparing, playing and paused states as mutable static fields.
 */
package com.hello.petplayer.impl

class PetPlayStatus {

    companion object{
        @JvmStatic
        var idleStatus = 1
        @JvmStatic
        var preparingStatus = 2
        @JvmStatic
        var playingStatus = 3
        @JvmStatic
        var pausedStatus = 4
    }
}
