/*
 * The marketing Sparrow service's openUrl opens a web page for the calling activity. A missing or
 * empty url fails with code -1. Success is reported as soon as the jump has been handed off.
 */
package com.cytavel.advertbundle.sparrow

import com.cytavel.advertbundle.Advert
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.sparrow.ads.base.HBAdsBaseSparrowService
import com.cytavel.sparrow_annotation.SparrowMethod
import com.cytavel.sparrow_annotation.SparrowService
import com.cytavel.sparrow_gateway.entity.ServiceEntity

@SparrowService("marketing")
class OpenUrlService : HBAdsBaseSparrowService() {

    @SparrowMethod(value = "openUrl")
    fun openUrl(serviceEntity: ServiceEntity) {
        val params = serviceEntity.params
        val url = params["url"] as String?
        if (url.isNullOrEmpty()) {
            this.onFail(serviceEntity, -1, "url不能为空")
            return
        }
        // When isNeedLogin is absent or null it becomes true, so login is required unless the
        // caller passes false.
        val isNeedLogin = params["isNeedLogin"] as Boolean?  ?: true
        val webStarter = WebStarter.with(serviceEntity.activity).setUrl(url)
        Advert.jumpWeb(serviceEntity.activity,isNeedLogin,webStarter)
        onSuccess(serviceEntity,true)
    }
}
