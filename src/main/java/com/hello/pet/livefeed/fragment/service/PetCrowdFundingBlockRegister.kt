/*
 * Registers block type 3, a value no other register in this package uses, with a fixed
 * description, and builds its fragment by passing the bundle map straight to
 * PetCrowdFundingFragment.newInstance.
 */
package com.hello.pet.livefeed.fragment.service

import com.hello.pet.livefeed.fragment.block.PetBaseBlockFragment
import com.hello.pet.livefeed.fragment.block.PetCrowdFundingFragment

class PetCrowdFundingBlockRegister : IPetBlockService {
    override fun registerBlockType(): Int {
        return 3
    }

    override fun registerBlockDesc(): String {
        return "猫屋众筹的block fragment"
    }

    override fun registerBlockFragment(bundle: Map<String, Any>): PetBaseBlockFragment {
        return PetCrowdFundingFragment.newInstance(bundle)
    }
}
