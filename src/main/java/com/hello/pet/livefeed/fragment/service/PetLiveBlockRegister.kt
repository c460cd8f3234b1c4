/*
 * Registers block type 0, a value no other register in this package uses, with a fixed
 * description, and builds its fragment by passing the bundle map straight to
 * PetLiveBlockFragmentV2.newInstance.
 */
package com.hello.pet.livefeed.fragment.service

import com.hello.pet.livefeed.fragment.block.PetBaseBlockFragment
import com.hello.pet.livefeed.fragment.block.PetLiveBlockFragmentV2

class PetLiveBlockRegister : IPetBlockService {
    override fun registerBlockType(): Int {
        return 0
    }

    override fun registerBlockDesc(): String {
        return "猫屋直播的block fragment"
    }

    override fun registerBlockFragment(bundle: Map<String, Any>): PetBaseBlockFragment {
        return PetLiveBlockFragmentV2.newInstance(bundle)
    }
}
