package com.cytavel.userbundle.business.deleteaccount.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 注销账号初始化
 */
@ActionValue("user.account.deleteCheckInit")
class DeleteAccountCheckInitAction(var init: Boolean = false): BaseApiModel()
