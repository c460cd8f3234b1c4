/*
 * Registers block type 4, a value no other register in this package uses, with a fixed
 * description, and builds its fragment through PetSinglePictureBlockFragment.create rather than a
 * newInstance factory.
 */
package com.hello.pet.livefeed.fragment.service

import com.hello.pet.livefeed.fragment.block.PetBaseBlockFragment
import com.hello.pet.livefeed.fragment.block.PetSinglePictureBlockFragment

class PetSinglePictureBlockRegister : IPetBlockService {
    override fun registerBlockType(): Int {
        return 4
    }

    override fun registerBlockDesc(): String {
        return "猫屋广告的block fragment"
    }

    override fun registerBlockFragment(bundle: Map<String, Any>): PetBaseBlockFragment {
        return PetSinglePictureBlockFragment.create(bundle)
    }
}
