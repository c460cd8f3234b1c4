/*
 * Request body for the two config lookups in RedPacketService; its three optional fields stay null
 * unless the caller sets them.
 */
package com.cytavel.userbundle.business.redpacket.home.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("com.alphapay.conf.getCongfigByKey")
class RedPacketSourceRequest : BaseApiModel(){
    var configKey: String? = null
    var cityCode: String? = null
    var adCode: String? = null
}
