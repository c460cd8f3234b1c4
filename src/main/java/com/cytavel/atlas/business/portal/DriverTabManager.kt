/*
 * Tracks the driver tab's A/B status as an integer kept both in memory and in an SPHandle store
 * named by SP_DRIVER_TAB_AB. loadStatus copies the stored value into memory. advanceStatus adds
 * one to the in-memory value and writes it back, so calling loadStatus first keeps it from
 * stepping up from the default. isTabHidden reloads before it checks, and isLoggedIn asks the
 * router's account service.
 */
package com.cytavel.atlas.business.portal

import android.content.Context
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter

/**
 * A/B实验:
 *
 * 记录司机tab状态，更新或读取A/B状态（内存与SP同步）
 */
object DriverTabManager {

    /**
     * The values are consecutive because advanceStatus moves the status forward by adding one.
     */
    const val STATUS_NORMAL = 0//默认状态
    const val STATUS_ACTIVATED = 1//被激活
    const val STATUS_VISITED = 2//被访问
    const val STATUS_HIDDEN = 3//被隐藏
    const val STATUS_HIDDEN_WITH_ORDER = 4//被用户行程订单隐藏

    //当前状态
    private var status = STATUS_NORMAL

    //抽离的私有变量
    private var enabled: Boolean = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun getEnabled() = enabled

    fun isAvailable(context: Context): Boolean {
        return true
    }

    fun loadStatus(context: Context): Int {
        status = getSpHandle(context)
            .getInt(KEY_DRIVER_TAB_STATUS, STATUS_NORMAL)
        return status
    }

    //是否已登录
    fun isLoggedIn(): Boolean {
        val iAccountService = HelloRouter.getService(IAccountService::class.java)
        // A missing account service counts as logged out.
        return if (iAccountService == null) {
            false
        } else {
            iAccountService.isLogin()
        }
    }

    //写入SP
    private fun saveStatus(context: Context, status: Int) {
        getSpHandle(context)
            .putInt(KEY_DRIVER_TAB_STATUS, status)
    }

    /**
     * For example, a loaded status of 1 (activated) becomes 2 (visited) and is saved at once.
     */
    fun advanceStatus(context: Context) {
        status += 1
        saveStatus(context, status)
    }

    //查询tab是否被隐藏
    fun isTabHidden(context: Context): Boolean {
        val status = loadStatus(context)
        return status == STATUS_HIDDEN || status == STATUS_HIDDEN_WITH_ORDER
    }

    private fun getSpHandle(context: Context): SPHandle = SPHandle
        .newInstance(context, SP_DRIVER_TAB_AB)

    private const val SP_DRIVER_TAB_AB = "sp_driver_tab_ab"

    private const val KEY_DRIVER_TAB_AB_GREY = "key_driver_tab_ab_grey"
    private const val KEY_DRIVER_TAB_STATUS = "key_driver_tab_status"
}
