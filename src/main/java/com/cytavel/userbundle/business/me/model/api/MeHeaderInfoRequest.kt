/*
 * Declares a BaseApiModel request, tagged with an action string, carrying city and area codes.
 */
package com.cytavel.userbundle.business.me.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * <p>我的页头部信息接口</p>
 */
@ActionValue("new.mytab.config.getHeadInfo")
class MeHeaderInfoRequest : BaseApiModel(){
    /**
     * Empty unless the caller sets it.
     */
    var cityCode: String? = ""
    var adCode: String? = ""
}
