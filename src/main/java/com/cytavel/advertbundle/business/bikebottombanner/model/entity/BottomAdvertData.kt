package com.cytavel.advertbundle.business.bikebottombanner.model.entity

import java.io.Serializable

/**
 * 底部广告位接口数据
 * @indexOperationPos 首页底部固定运营活动组
 */
data class BottomAdvertData(var indexOperationPos: List<AdvertGroup>? = null): Serializable
