package com.cytavel.userbundle.business.zmsign.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 芝麻免密解约请求
 */
@ActionValue("user.account.aliPayAgreementUnSign")
class AliNoPwdPayUnSignRequest : BaseApiModel() {
    /**
     * 取消签约的业务场景
     */
    var sceneType: String = ""
}
