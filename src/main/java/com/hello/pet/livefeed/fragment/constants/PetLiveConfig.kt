/*
 * Holds one process-wide nullable string that any code can read or replace.
 */
package com.hello.pet.livefeed.fragment.constants

object PetLiveConfig{
    var configValue : String ? = null
}
