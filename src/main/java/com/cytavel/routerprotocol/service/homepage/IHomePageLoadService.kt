package com.cytavel.routerprotocol.service.homepage

import android.content.Context

/**
 * 首页加载某模块完成
 */

interface IHomePageLoadService {

    /**
     * 加载完成
     */
    fun afterHomePageLoad(context: Context)

}
