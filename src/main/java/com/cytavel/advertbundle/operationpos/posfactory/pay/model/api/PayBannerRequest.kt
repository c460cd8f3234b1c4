package com.cytavel.advertbundle.operationpos.posfactory.pay.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 支付页下方的弹窗
 */
@ActionValue("user.operationPos.getPayOps")
class PayBannerRequest(
        var posType: Int,      //推广位类型
        var payScene: Int       // 支付场景
) : BaseApiModel()
