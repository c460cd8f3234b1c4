package com.cytavel.userbundle.ubt.model.entity

import java.io.Serializable
import java.util.HashMap

/**
 *<p>
 * 页面浏览事件数据类
 *</p>
 */
data class PageViewEventInfo(
        val category: String? = null,
        val page: String? = null,
        val businessInfo: HashMap<String, String>? = null): Serializable
