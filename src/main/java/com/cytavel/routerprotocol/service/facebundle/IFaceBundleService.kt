/*
 * Service contract that is looked up through the router by SERVICE_KEY; KEY holds the same string
 * value.
 */
package com.cytavel.routerprotocol.service.facebundle

interface IFaceBundleService {

    companion object {
        // key值请定义在对应的package下
        const val KEY = "IFaceBundleServiceKey"
        const val SERVICE_KEY = "IFaceBundleServiceKey"
    }

    /**
     * 注册成功后打开认证页面
     */
    fun openFaceAuthPageAfterInsert()
}
