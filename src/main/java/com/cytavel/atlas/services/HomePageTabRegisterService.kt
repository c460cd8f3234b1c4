/*
 * Contract through which the platform asks a plugin to register its home tabs.
 */
package com.cytavel.atlas.services

import android.content.Context

interface HomePageTabRegisterService {
    /**
     * 通知插件向平台注册当前插件定义的 tab
     */
    fun registerHomeTab(context: Context)
}
