/*
 * Carries order and role data for a recording request; the two body flags are left out of equals,
 * hashCode and copy.
 */
package com.cytavel.middle.securitycenter.entity

data class AudioIntent (
    val orderGuid: String,
    val driverOrderGuid: String?,
    val orderStatus: Int,
    val roleType: Int,
    val sceneNo: String? = null, //协同订单场景号
    val isAuto: Boolean = false, //是否自动录音
) {
    //是否要检查兜底配置 默认 自动录音时检查兜底配置
    var needCheckSoundConfig: Boolean = isAuto
    //是否要显示录音权限弹窗，默认显示
    var showRecordPermissionDialog: Boolean = true
}
