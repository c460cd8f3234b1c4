/*
 * Holds optional text overrides for the update dialog and the wifi tip, all null by default, plus
 * the drawable used as the top image.
 */
package com.cytavel.versionupdate.init.config

import com.hello.pet.R

class DefaultTextConfig {

    var updateTitleText: String? = null

    /**
     * 更新按钮文本
     */
    var updateText: String? = null

    /**
     * 安装按钮文本
     */
    var installUpdateText: String? = null

    var wifiTipsTitleText: String? = null
    var wifiTipsContentText: String? = null
    var wifiTipsConfirmBtnText: String? = null
    var wifiTipsCancelBtnText: String? = null

    var topImgResId = R.drawable.user_version_update
}
