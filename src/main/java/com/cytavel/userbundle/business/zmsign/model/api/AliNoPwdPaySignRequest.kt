package com.cytavel.userbundle.business.zmsign.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 芝麻免密签约请求
 */
@ActionValue("user.account.aliPayAgreementSign")
class AliNoPwdPaySignRequest : BaseApiModel() {
    /**
     * 授权成功后跳转的路径
     */
    var aliPayReturnUrl: String = ""

    /**
     * 申请签约的业务场景
     */
    var sceneType: String = ""
}
