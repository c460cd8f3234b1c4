package com.cytavel.library.lego.helper.grid.helper

/**
 * 魔盒数据：数据 Map 及对应的 DSL URL
 */
internal data class IMagicBoxData(
    /**
     * 获取数据 Map
     * @return 数据 Map，若无数据则返回 null
     */
    // 数据 Map
    var dataMap: Map<String, Any>? = null,
    /**
     * 获取 DSL URL
     * @return DSL URL 字符串，若无则返回 null
     */
    // DSL URL 字符串
    var dslUrl: String? = null
)
