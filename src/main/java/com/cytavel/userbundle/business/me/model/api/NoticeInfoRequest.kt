package com.cytavel.userbundle.business.me.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 公示信息接口
 */
@ActionValue("user.mypage.notice")
class NoticeInfoRequest : BaseApiModel()
