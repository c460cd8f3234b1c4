package com.cytavel.routerprotocol.service.homepage

import android.content.Context

/**
 * 首页权限相关
 */

interface IHomepagePermissionService {
    /**
     * 已开启定位权限处理
     */
    fun onLocationPermissionAllowed(context: Context)

    /**
     * 未开启定位权限处理
     */
    fun onLocationPermissionDenied(context: Context)

    /**
     * 已开启外部存储权限处理
     */
    fun onExternalStoragePermissionAllowed(context: Context)

    /**
     * 未开启外部存储权限处理
     */
    fun onExternalStoragePermissionDenied(context: Context)

    /**
     * 已开启电话状态权限处理
     */
    fun onPhoneStatePermissionAllowed(context: Context)

    /**
     * 未开启电话状态权限处理
     */
    fun onPhoneStatePermissionDenied(context: Context)

    /**
     * 已开启首页权限
     */
    fun onAllHomePermissionAllowed(context: Context)

    /**
     * 用户拒绝时的处理
     */
    fun onUserDenied(context: Context)
}
