package com.cytavel.advertbundle.business.bikebottombanner.model.entity

import java.io.Serializable

/**
 * 首页底部固定运营活动条目
 *
 * @posPicUrl 图片url
 * @url 跳转链接
 * @guid 跳转参数
 * @title 跳转title
 */
data class AdvertItem(
        var posPicUrl: String?= null,
        var url: String?= null,
        var guid: String?= null,
        var title: String?= null,
        var ubtPageId: String?= null,
        var ubtResourceId: String?= null): Serializable {

    /**
     * One shared instance with all fields null; its fields are mutable, so writing to it changes
     * every place that uses it.
     */
    companion object {
        /** 空条目 */
        val EMPTY = AdvertItem()
    }
}
