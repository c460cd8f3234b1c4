/*
 * Registers block type 5, a value no other register in this package uses, with a fixed
 * description, and builds its fragment by passing the bundle map straight to
 * PetRecommendLiveBlockFragmentV2.newInstance.
 */
package com.hello.pet.livefeed.fragment.service

import com.hello.pet.livefeed.fragment.block.PetBaseBlockFragment
import com.hello.pet.livefeed.fragment.block.PetRecommendLiveBlockFragmentV2

class PetRecommendLiveBlockRegister : IPetBlockService {
    override fun registerBlockType(): Int {
        return 5
    }

    override fun registerBlockDesc(): String {
        return "老的猫屋订阅推荐列表的block fragment"
    }

    override fun registerBlockFragment(bundle: Map<String, Any>): PetBaseBlockFragment {
        return PetRecommendLiveBlockFragmentV2.newInstance(bundle)
    }
}
