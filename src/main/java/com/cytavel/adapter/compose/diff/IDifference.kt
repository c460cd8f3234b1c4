package com.cytavel.adapter.compose.diff

/**
 * 子项diff判断抽象接口
 *
 */
interface IDifference {
    /**
     * 重新实现，区分不同项的差异点
     *
     * @return 项的唯一标识
     */
    fun getDiffKey(): String?
}
