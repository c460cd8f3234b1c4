package com.cytavel.userbundle.business.me.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * <p>Vip提醒信息接口</p>
 */
@ActionValue("new.mytab.config.vipData")
class VipRemindInfoRequest : BaseApiModel()
