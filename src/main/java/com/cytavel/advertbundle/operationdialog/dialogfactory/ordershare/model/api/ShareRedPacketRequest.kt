package com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.model.api

import com.cytavel.networking.http.core.BaseApiModel

/**
 * 订单分享红包请求参数: the share content of one finished order.
 *
 * The tree names no gateway action for this request (its neighbours carry theirs in
 * `@ActionValue`), so none is set here; until one is, the gateway answers it as failed and
 * OrderShareOperation reports that failure to its caller.
 */
class ShareRedPacketRequest(var orderGuid: String?) : BaseApiModel()
