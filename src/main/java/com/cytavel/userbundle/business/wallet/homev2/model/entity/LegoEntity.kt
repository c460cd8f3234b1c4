package com.cytavel.userbundle.business.wallet.homev2.model.entity

import com.google.gson.JsonObject
import java.io.Serializable

/**
 * Every field defaults to null, so a no-argument instance is possible; data class equality
 * compares all seven fields.
 */
data class LegoEntity (
        var key:String? = null, // lego 卡片模块 id, 表示这个模块是什么
        var name: String? = null, // 名称，仅调试用
        var needCache: Boolean? = null, // 是否需要缓存 lego 接口返回数据
        var dslUrl: String? = null, // dsl json 的下载地址
        var dslExtend: JsonObject? = null, // dsl 模板的 dsl_export 字段
        var moduleData: Any? = null, // 实际的数据内容，dsl 文件的 DynamicComponent.data 字段
        var trackParam:Any? = null
):Serializable
