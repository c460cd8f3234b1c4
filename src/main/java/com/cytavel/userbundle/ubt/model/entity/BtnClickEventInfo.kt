package com.cytavel.userbundle.ubt.model.entity

import java.io.Serializable
import java.util.HashMap

/**
 *<p>
 * 点击事件数据类
 *</p>
 */
data class BtnClickEventInfo(
        val categoryID: String? = null,
        val pageID: String? = null,
        val buttonName: String? = null,
        val businessInfo: HashMap<String, String>? = null): Serializable
