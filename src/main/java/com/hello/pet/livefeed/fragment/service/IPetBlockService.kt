/*
 * Contract for a block registration: each implementation supplies a numeric block type, a
 * description string and a factory that builds the block fragment from a bundle map.
 */
package com.hello.pet.livefeed.fragment.service

import com.hello.pet.livefeed.fragment.block.PetBaseBlockFragment

/**
 * 猫屋板块的服务注册
 * 所有的block的通用服务
 */
interface IPetBlockService {
    fun registerBlockType(): Int
    fun registerBlockDesc(): String
    fun registerBlockFragment(bundle: Map<String, Any>): PetBaseBlockFragment

}
