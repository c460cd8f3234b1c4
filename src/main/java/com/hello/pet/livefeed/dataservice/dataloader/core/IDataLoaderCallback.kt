package com.hello.pet.livefeed.dataservice.dataloader.core

/**
 * Description: loader内try网络请求成功/失败获取到数据后的回调接口
 */
interface IDataLoaderCallback {

    // 用来通知每个tab的数据更新完成的回调
    fun onLoaderFinished(
        clusterId: String,
        uniqueKey: String,
        state: Int,
        loaderType: AbstractBlockDataLoader<*>,
        businessData: Any?
    )

}
