package com.cytavel.userbundle.business.me.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * <p>我的页面信息接口</p>
 *
 */
@ActionValue("user.account.getInfo")
class MineInfoRequest : BaseApiModel()
