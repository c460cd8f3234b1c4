/*
 * Fetches the IsHomePageCallBack implementation from HelloRouter; the result is nullable.
 */
package com.cytavel.routerprotocol.service.homepage

import com.cytavel.router.HelloRouter

object HomepageServiceManager {
    fun getHomePageCallBack(): IsHomePageCallBack? {
        return HelloRouter.getService(IsHomePageCallBack::class.java)
    }
}
