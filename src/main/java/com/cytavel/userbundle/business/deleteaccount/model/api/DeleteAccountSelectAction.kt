package com.cytavel.userbundle.business.deleteaccount.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

// 选择账号注销类型接口
@ActionValue("driver.identity.check")
class DeleteAccountSelectAction(): BaseApiModel()
