package com.cytavel.routerprotocol.service.homepage

import android.content.Context
import com.cytavel.routerprotocol.service.homepage.model.HomeGridItem

/**
 * m首页加载宫格数据
 */

interface IHomePageDataService {

    /**
     * 获取宫格数据
     */
    fun getGridItems(context: Context):List<HomeGridItem>


}
