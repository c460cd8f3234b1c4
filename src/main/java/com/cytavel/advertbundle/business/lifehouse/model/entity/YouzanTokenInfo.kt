/*
 * Youzan login token with a cookie key and value plus the life-market link; every field is
 * nullable.
 */
package com.cytavel.advertbundle.business.lifehouse.model.entity

data class YouzanTokenInfo(
        var access_token: String? = null,
        var cookie_key: String? = null,
        var cookie_value: String? = null,
        /**
         * 生活集市链接
         */
        var youZanLink: String? = null
)
