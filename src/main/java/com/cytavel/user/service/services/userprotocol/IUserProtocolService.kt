/*
 * Shows the user agreement or privacy policy dialog over a given Activity.
 */
package com.cytavel.user.service.services.userprotocol

import android.app.Activity

interface IUserProtocolService {
    /**
     * 调起我的-用户协议弹窗
     */
    fun showUserProtocol(context: Activity)

    /**
     * 调起我的-隐私政策弹窗
     */
    fun showPrivacyProtocol(context: Activity)
}
