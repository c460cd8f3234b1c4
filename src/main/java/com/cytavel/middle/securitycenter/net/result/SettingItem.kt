/*
 * Holds one security-center setting row as a serializable bean whose nullable text fields default
 * to empty strings. The companion gives integer codes for the on/off status and for which kind of
 * entry the row is.
 */
package com.cytavel.middle.securitycenter.net.result

import java.io.Serializable

class SettingItem(
    var title: String? = "",
    var subHeader: String? = "",
    var type: Int? = null,
    var tagUrl: String? = "",
    var url: String? = "",
    var label: String? = "",
    var status: Int = 0,
) : Serializable {

    companion object {
        /**
         * 开关状态-关
         */
        const val STATUS_OFF = 0

        /**
         * 开关状态-开
         */
        const val STATUS_ON = 1

        /**
         * 紧急联系人
         */
        const val TYPE_EMERGENCY_CONTACT = 1

        /**
         * 行程分享集合
         */
        const val TYPE_SHARE_ORDER = 2

        /**
         * 保险服务
         */
        const val TYPE_INSURANCE = 3

        const val TYPE_H5 = 4
    }
}
