/*
 * Declares a BaseApiModel request, tagged with an action string, with city and area codes and a
 * column type.
 */
package com.cytavel.userbundle.business.me.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * <p>我的页 数据接口</p>
 *
 */
@ActionValue("new.mytab.config.getColumnInfo")
class MePageInfoRequest : BaseApiModel(){

    var cityCode: String? = ""
    var adCode: String? = ""
    /**
     * Defaults to 4 unless the caller overrides it.
     */
    var columnType: Int = 4
}
