/*
 * Static facade that looks up the ISecurityCenterService implementation through WMRouter on every
 * call, using the interface key, and forwards the call to it. When no implementation is found, the
 * name getters return null and the open calls do nothing. The open calls also log whether the
 * lookup succeeded.
 */
package com.cytavel.routerprotocol.service.securitycenter

import android.content.Context
import android.util.Log
import com.sankuai.waimai.router.Router

object SecurityCenterManger {

    fun getFaceAuthActivityName(): String? {
        // Nothing is cached, so each call does a fresh lookup. The nullable cast lets a missing
        // service become null instead of throwing.
        return (Router.getService(ISecurityCenterService::class.java, ISecurityCenterService.key) as ISecurityCenterService?)?.getSCFaceAuthActivityName()
    }

    fun openFaceAuthActivity(context: Context?, authItems: Array<String>, url: String) {
        val serviceImpl = (Router.getService(ISecurityCenterService::class.java, ISecurityCenterService.key) as ISecurityCenterService?)
        Log.i("xxxx",if(serviceImpl == null) "serviceImpl 是空的" else "serviceImpl 不是空的")
        serviceImpl?.openSCFaceAuthActivity(context, authItems, url)
    }

    fun getFaceDeclareActivityName(): String? {
        return (Router.getService(ISecurityCenterService::class.java, ISecurityCenterService.key) as ISecurityCenterService?)?.getSCFaceDeclareActivity()
    }

    fun openFaceDeclareActivity(context: Context?, authItems: Array<String>, url: String) {
        val serviceImpl = (Router.getService(ISecurityCenterService::class.java, ISecurityCenterService.key) as ISecurityCenterService?)
        Log.i("xxxx",if(serviceImpl == null) "serviceImpl 是空的" else "serviceImpl 不是空的")
        serviceImpl?.openSCFaceDeclareActivity(context, authItems, url)
    }

}
