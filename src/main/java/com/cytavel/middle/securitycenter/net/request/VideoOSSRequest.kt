/*
 * Request model bound to its action value by annotation, carrying a business code that defaults to
 * "1002".
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("rcp.oss.notcar.token")
@JsonIgnoreProperties(ignoreUnknown = true)
class VideoOSSRequest(
        /** 业务类型编码 */
        var rcpOssBusinessCode:String = "1002") : SCCommonApiModel()
