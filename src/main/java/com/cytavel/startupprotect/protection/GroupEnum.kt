/*
 * Scene groups for startup protection, each carrying a human-readable scene label.
 */
package com.cytavel.startupprotect.protection

enum class GroupEnum(
    val scene: String
) {
    STARTUP("启动场景"),
    HOMEPAGE("首页场景"),
    SCAN_HOMEPAGE("首页扫码场景"),
    MOMENT("社区场景"),
    NONE("");

    val sceneName: String
        get() = scene
}
