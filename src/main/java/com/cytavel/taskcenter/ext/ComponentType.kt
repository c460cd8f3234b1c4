/*
 * Integer-coded kinds of UI component, with UNKNOWN at -1.
 */
package com.cytavel.taskcenter.ext

enum class ComponentType(val value: Int) {
    /**
     * 弹窗
     */
    DIALOG(1),

    /**
     * 视图
     */
    VIEW(2),

    /**
     * 未知类型
     */
    UNKNOWN(-1),
}
