/*
 * Callback interface that receives a TabInfoEntity so native tab views can refresh.
 */
package com.cytavel.middleware.tablibrary.register

import com.cytavel.middleware.tablibrary.entity.TabInfoEntity

/**
 * 类描述：tab变化刷新原生tab数据
 */
interface OnTabViewRefreshListener {
    fun onTabViewRefresh(entity: TabInfoEntity)
}
