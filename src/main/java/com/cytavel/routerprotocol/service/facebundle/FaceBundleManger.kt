/*
 * Looks up the IFaceBundleService implementation registered under SERVICE_KEY, logs whether one
 * was found, and calls openFaceAuthPageAfterInsert only if present.
 */
package com.cytavel.routerprotocol.service.facebundle

import android.util.Log
import com.sankuai.waimai.router.Router

object FaceBundleManger {
    fun openFaceAuthPage() {
        val serviceImpl = Router.getService(IFaceBundleService::class.java, IFaceBundleService.SERVICE_KEY)
        Log.i("xxxx", if (serviceImpl == null) "serviceImpl 空的" else "serviceImpl 不是空的")
        serviceImpl?.openFaceAuthPageAfterInsert()
    }
}
