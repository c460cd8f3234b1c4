/*
 * Holds the update dialog's settings: its images, its texts, and its callbacks for the buttons,
 * lifecycle and show status. Nullable texts and listeners start as null, and appSmallIconId starts
 * at -1.
 */
package com.cytavel.versionupdate.init.config

import com.hello.pet.R
import com.cytavel.versionupdate.listener.IAppUpdateShowStatusListener
import com.cytavel.versionupdate.listener.IUILifecycleListener
import com.cytavel.versionupdate.listener.OnClickListener

class DefaultUpdateUIConfig {

    /**
     * 版本更新弹窗的顶部大图背景图资源
     */
    var topImgResId: Int = R.drawable.user_version_update

    /**
     * 版本更新弹窗的小图标背景图资源
     */
    var appSmallIconId: Int = -1

    var updateTitleText: String? = null

    var updateText: String? = null

    var installUpdateText: String? = null

    var updateBtnListener: OnClickListener? = null

    var closeBtnListener: OnClickListener? = null

    /**
     * Two separate lifecycle listeners are kept: this one for the update dialog, the next for the
     * download progress view.
     */
    var updateDialogLifecycleListener: IUILifecycleListener? = null

    var downloadProgressLifecycleListener: IUILifecycleListener? = null

    var showStatusListener: IAppUpdateShowStatusListener? = null
}
