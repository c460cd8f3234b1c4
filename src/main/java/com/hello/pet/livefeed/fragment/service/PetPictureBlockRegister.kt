/*
 * Registers block type 2, a value no other register in this package uses, with a fixed
 * description, and builds its fragment by passing the bundle map straight to
 * PetPictureBlockFragment.newInstance.
 */
package com.hello.pet.livefeed.fragment.service

import com.hello.pet.livefeed.fragment.block.PetBaseBlockFragment
import com.hello.pet.livefeed.fragment.block.PetPictureBlockFragment

class PetPictureBlockRegister : IPetBlockService {
    override fun registerBlockType(): Int {
        return 2
    }

    override fun registerBlockDesc(): String {
        return "猫屋图文的block fragment"
    }

    override fun registerBlockFragment(bundle: Map<String, Any>): PetBaseBlockFragment {
        return PetPictureBlockFragment.newInstance(bundle)
    }
}
