package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.model.entity

import java.io.Serializable

/**
 * 新版首页弹窗
 */
data class DialogInfo(
    var businessType: Int = 0,
    var activityTitle: String? = null,
    var guid: String? = null,
    var activityResourceUrl: String? = null,
    var url: String? = null,//跳转链接
    var showTimes: Int = 0 //一天展示次数

) : Serializable
