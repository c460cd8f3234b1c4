/*
 * Registers block type 1001, a value no other register in this package uses, with a fixed
 * description, and builds its fragment by passing the bundle map straight to
 * PetRecommendCatFragment.newInstance.
 */
package com.hello.pet.livefeed.fragment.service

import com.hello.pet.livefeed.fragment.block.PetBaseBlockFragment
import com.hello.pet.livefeed.fragment.block.PetRecommendCatFragment

class PetRecommendCatBlockRegister : IPetBlockService {
    override fun registerBlockType(): Int {
        return 1001
    }

    override fun registerBlockDesc(): String {
        return "新的订阅列表推荐猫屋的block fragment"
    }

    override fun registerBlockFragment(bundle: Map<String, Any>): PetBaseBlockFragment {
        return PetRecommendCatFragment.newInstance(bundle)
    }
}
