package com.cytavel.advertbundle.business.operate.mode

import java.io.Serializable

//顶部banner信息
data class TopBannerInfo(
        var iconId: Int = 0,
        var posPicUrl: String? = null,
        var canClose: Boolean = false
) :OperationIcon(), Serializable
