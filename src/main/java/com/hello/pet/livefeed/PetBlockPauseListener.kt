/*
 * Callback contract whose single onPause is fanned out by PetLiveTabServiceInstance.dispatchPause.
 */
package com.hello.pet.livefeed

interface PetBlockPauseListener {

    fun onPause()

}
