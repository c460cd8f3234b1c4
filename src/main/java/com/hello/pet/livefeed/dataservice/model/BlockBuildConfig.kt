package com.hello.pet.livefeed.dataservice.model

/**
 * 初始化services
 */
class BlockBuildConfig(
    var type: Int = 2,
    var pageSize: Int = 10,  //回放评论数
    var liveCacheSize: Int = 1
)
