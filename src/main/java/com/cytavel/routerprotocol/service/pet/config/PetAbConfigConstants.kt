/*
 * Companion-held switches for the pet A/B config, plus a mode list derived from two of them.
 */
package com.cytavel.routerprotocol.service.pet.config

/**
 * <p>
 * 宠物ab配置相关常量
 * <p>
 */
class PetAbConfigConstants {

    companion object {
        /**
         * 是否启用ab配置功能
         */
        var enabled = true

        /**
         * 平台：mock
         */
        var mockEnabled = true

        /**
         * 平台：freeze
         */
        var freezeEnabled = true

        /**
         * 使用平台列表：mock、freeze
         */
        val modes = ArrayList<String>().apply {
            // Evaluated once when the companion initialises, so later flag changes leave modes
            // unchanged.
            if (mockEnabled) {
                add("mock")
            }
            if (freezeEnabled) {
                add("freeze")
            }
        }
    }
}
