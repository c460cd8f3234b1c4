/*
 * Holds one process-wide on/off switch for the bottom-bar operations feature; it stays false until
 * set.
 */
package com.cytavel.middleware.tablibrary.constant

object TabStatusConstant {
    /**
     * 底部栏运营功能开关
     */
    private var enabled = false

    var isEnabled: Boolean
        set(enable) {
            enabled = enable
        }
        get() {
            return enabled
        }
}
