/*
 * Body that reportExposure takes, carrying a list of impression callback infos.
 */
package com.cytavel.ads.dataservice.datafetcher.request

import com.cytavel.ads.base.http.request.BaseRequest
import com.cytavel.ads.base.http.request.info.ImpCallBackInfos
import com.cytavel.networking.http.core.ActionValue

@ActionValue("adx.ssp.callback")
class ReportRequest( var impCallBackInfos: List<ImpCallBackInfos>) : BaseRequest()
