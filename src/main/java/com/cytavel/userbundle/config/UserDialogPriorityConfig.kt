/*
 * Defines dialog priority values, where a higher number means more urgent: HIGHEST is 2600, HIGH
 * 2500, MEDIUM 2300 and LOW 500.
 */
package com.cytavel.userbundle.config

object UserDialogPriorityConfig {

    /**
     * 高优先级：
     * 弹窗及时性高，且打断用户操作的弹窗可设置为该优先级。
     */
    const val PRIORITY_HIGH = 2500

    /**
     * 中优先级：
     * 弹窗及时性要求不高，但展示后会打断用户操作的弹窗可设置为该优先级。
     */
    const val PRIORITY_MEDIUM = 2300

    /**
     * 低优先级：
     * 弹窗及时性不高，并且不打断用户操作的弹窗可设置为该优先级。
     */
    const val PRIORITY_LOW = 500


    /**
     * 最高优先级：
     * 执法避险弹框优先级
     */
    const val PRIORITY_HIGHEST = 2600
}
