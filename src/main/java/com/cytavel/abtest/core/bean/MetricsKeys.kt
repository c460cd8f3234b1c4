package com.cytavel.abtest.core.bean

/**
 * 埋点保留字段，key 与 ABTestUbt 的默认 key 一致
 */
enum class MetricsKeys(val key: String) {
    RETAIN_ONE("galileo_retain_one"),
    RETAIN_TWO("galileo_retain_two"),
    RETAIN_THREE("galileo_retain_three"),
    RETAIN_FOUR("galileo_retain_four"),
    RETAIN_FIVE("galileo_retain_five")
}
