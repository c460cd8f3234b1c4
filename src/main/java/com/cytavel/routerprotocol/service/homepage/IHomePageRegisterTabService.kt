/*
 * Contract with two registration steps that each take a Context: one for the page tab and one for
 * the tab's basic info.
 */
package com.cytavel.routerprotocol.service.homepage

import android.content.Context

/**
 * 主页注册二次首页tab
 */
interface IHomePageRegisterTabService {

    fun registerPageTab(context: Context)

    fun registerTabBasicInfo(context: Context)

}
