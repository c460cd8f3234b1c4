/*
 * Maps integer platform codes to SDK types. fromCode returns TYPE_UNKNOWN for any code but 1, and
 * only TYPE_CSJ counts as supported.
 */
package com.cytavel.rewardad.configs.module

enum class SDKType(val type: Int) {

    TYPE_UNKNOWN(-1),

    TYPE_CSJ(1),
    ;

    companion object {

        fun fromCode(platformCode: Int) = when (platformCode) {
            TYPE_CSJ.type -> TYPE_CSJ
            else -> TYPE_UNKNOWN
        }

        fun isUnknown(type: SDKType?) = type == null || type == TYPE_UNKNOWN

        fun isSupported(plType: SDKType): Boolean = plType == TYPE_CSJ
    }

}
