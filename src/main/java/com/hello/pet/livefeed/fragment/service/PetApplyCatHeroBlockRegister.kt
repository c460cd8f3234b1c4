/*
 * Registers block type 1000, a value no other register in this package uses, with a fixed
 * description, and builds its fragment by passing the bundle map straight to
 * PetApplyCatHeroFragment.newInstance.
 */
package com.hello.pet.livefeed.fragment.service

import com.hello.pet.livefeed.fragment.block.PetApplyCatHeroFragment
import com.hello.pet.livefeed.fragment.block.PetBaseBlockFragment

class PetApplyCatHeroBlockRegister : IPetBlockService {
    override fun registerBlockType(): Int {
        return 1000
    }

    override fun registerBlockDesc(): String {
        return "申请猫猫侠的block fragment"
    }

    override fun registerBlockFragment(bundle: Map<String, Any>): PetBaseBlockFragment {
        return PetApplyCatHeroFragment.newInstance(bundle)
    }
}
