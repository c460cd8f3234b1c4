/*
 * Builds links by appending query parameters, and buildLinkUrl adds the stored user guid, token
 * and phone to a trimmed URL.
 */
package com.pet.business.utils

import com.cytavel.dbbundle.accessor.DBAccessor

/**
 * @param url 需要追加的链接地址
 * @param params 需要添加的参数
 */
fun appendLinkParamter(url: String, params: List<Pair<String, String>>): String {
    if (params.isEmpty()) {
        return url
    }
    // The separator is '&' when the URL already has a query and '?' otherwise; for example "a?x=1"
    // with b to 2 gives "a?x=1&b=2".
    var tempUrl = if (url.contains("?")) {
        "$url&"
    } else {
        "$url?"
    }

    params.forEach {
        // The first pair follows the separator directly and later pairs get a leading '&'; values
        // are appended as they are, without URL encoding.
        tempUrl += run {
            val lastChar = tempUrl.last()
            val paramter = when (lastChar) {
                '?', '&' -> {
                    it.first
                }
                else -> {
                    "&${it.first}"
                }
            }
            "${paramter}=${it.second}"
        }
    }
    return tempUrl
}

fun buildLinkUrl(originUrl: String): String {
    val userGuid = DBAccessor.getInstance().userAccessor.guid
    val token = DBAccessor.getInstance().userAccessor.token
    val phone = DBAccessor.getInstance().userAccessor.account
    return appendLinkParamter(
        originUrl.trim(), arrayListOf(
            "userguid" to userGuid,
            "token" to token,
            "phone" to phone
        )
    )
}
