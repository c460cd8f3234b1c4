/*
 * Serializable medal record with name, icon, type, rank, status and progress; status and medalType
 * are plain ints matched against the companion constants.
 */
package com.cytavel.userbundle.business.medal.model.entity

import java.io.Serializable

data class Medal(
        var medalId: String? = null,
        var medalName: String? = null,
        var medalIcon: String? = null,
        var medalType: Int = 0,
        var medalRank: Int = 0,
        var medalDesc: String? = null,
        var status: Int = 0,
        var process: Float = 0f,
        var androidActionUrl: String? = null,
        var medalDate: String? = null,
        var medalOrder: String? = null
) : Serializable {
    companion object {
        /**
         * The status default of 0 equals this value, so a new Medal counts as not yet earned.
         */
        const val STATUS_ACHIEVE = 0 //未获得
        const val STATUS_ACHIEVED = 1 //已获得

        /**
         * The medalType default of 0 maps a new Medal to TYPE_SPECIALTY.
         */
        const val TYPE_SPECIALTY = 0 //绝技
        const val TYPE_ACTION = 1 //行动
        const val TYPE_ASSIGNMENT = 2 //任务
    }
}
