/*
 * Holds one notice: its text, a deep link and an identifier.
 */
package com.cytavel.userbundle.business.me.model.entity

class NoticeInfo(
        var content: String? = "",
        var deepLink: String? = "",
        var noticeGuid: String? = ""
)
