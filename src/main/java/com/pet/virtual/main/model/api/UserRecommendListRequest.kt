package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 *推荐达人接口
 *
 */

@ActionValue("pet.social.app.recommend.pageList")
class UserRecommendListRequest(var curPage: Int = 1, var pageSize: Int = 10, var userId: String? = "") : BaseApiModel() {

}
