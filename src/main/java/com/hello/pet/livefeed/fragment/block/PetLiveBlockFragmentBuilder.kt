package com.hello.pet.livefeed.fragment.block

/**
 * A Live Fragment Builder.
 */
object PetLiveBlockFragmentBuilder {

    /**
     * Always returns a new PetLiveBlockFragmentV2 instance.
     */
    fun build(): PetBaseBlockFragment {
        return PetLiveBlockFragmentV2()
    }
}
