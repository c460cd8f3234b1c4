/*
 * Auto-login result: loginResultType tells whether duiBaLink or youZanLoginResult holds the
 * payload.
 */
package com.cytavel.advertbundle.business.lifehouse.model.entity

/**
 * 生活集市自动登录数据
 */
data class LifeHouseAutoInfo(
        var loginResultType: Int = 0,//登录结果类型  1:有赞登陆成功结果 2:兑吧登录成功结果
        var duiBaLink: String? = null,
        var youZanLoginResult: YouzanTokenInfo? = null
) {

    companion object {
        // 1:有赞登陆成功结果
        const val LOGIN_TYPE_YOUZAN = 1
        /**
         * Value 2 marks a Duiba login result in loginResultType.
         */
        const val LOGIN_TYPE_DUIBA = 2
    }
}
