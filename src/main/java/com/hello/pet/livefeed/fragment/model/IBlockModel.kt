/*
 * Contract under which every block model reports its block type as an Int.
 */
package com.hello.pet.livefeed.fragment.model

/**
 * 首页block模块的统一接口协议
 */
interface IBlockModel {

    fun fetchBlockType() : Int

}
