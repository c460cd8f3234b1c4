/*
 * Holds an entry's target URL, points and status; isActive is true only when status equals 1.
 */
package com.cytavel.userbundle.business.me.model.entity

/**
 * 蚂蚁能量入口
 */
data class MeMayiEnegyInfo(
    /**
     * 跳转参数拼接地址
     */
    var targetUrl: String? = "",

    /**
     * 分数
     */
    var points: String? = null,

    /**
     * 状态值
     */
    var status: Int = 0,
    var gray: Boolean = false
) {

    fun isActive(): Boolean = status == 1
}
