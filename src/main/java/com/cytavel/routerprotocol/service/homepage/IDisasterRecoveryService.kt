/*
 * Contract with a single recover step that takes an Android Context.
 */
package com.cytavel.routerprotocol.service.homepage

import android.content.Context

/**
 * 首页特定模块灾备接口
 */

interface IDisasterRecoveryService {
    fun recover(context: Context)

}
