/*
 * Registers block type 1, a value no other register in this package uses, with a fixed
 * description, and builds its fragment by passing the bundle map straight to
 * PetVideoBlockFragment.newInstance.
 */
package com.hello.pet.livefeed.fragment.service

import com.hello.pet.livefeed.fragment.block.PetBaseBlockFragment
import com.hello.pet.livefeed.fragment.block.PetVideoBlockFragment

class PetVideoBlockRegister : IPetBlockService {
    override fun registerBlockType(): Int {
        return 1
    }

    override fun registerBlockDesc(): String {
        return "视频类型的block fragment"
    }

    override fun registerBlockFragment(bundle: Map<String, Any>): PetBaseBlockFragment {
        return PetVideoBlockFragment.newInstance(bundle)
    }
}
