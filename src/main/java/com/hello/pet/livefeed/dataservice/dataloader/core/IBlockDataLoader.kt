package com.hello.pet.livefeed.dataservice.dataloader.core

import kotlinx.coroutines.CoroutineScope

/**
 * Description: 代码块数据加载器
 */
interface IBlockDataLoader<T> {

    // 拿到每个tab对应唯一的id
    val blockId: String

    // 拿到代码块的自定义类型
    val blockType: Int

    // 拿到数据加载器的加载策略
    fun getStrategy(): LoaderStrategy

    // 设置数据loader的callback, 用来数据加载完成后的回调
    fun setCallback(callback: IDataLoaderCallback)

    // 启动数据loader
    fun startLoading(scope: CoroutineScope)

}
