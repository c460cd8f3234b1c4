package com.cytavel.routerprotocol.service.homepage

import android.content.Context

/**
 * 首页单个模块灾备接口
 */


interface IHomepageModuleRecoveryService {
    
    /**
     * 恢复模块数据
     */
    fun recoverModule(context: Context, moudleName: String)


}
