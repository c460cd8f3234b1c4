/*
 * Debug logging helpers that do nothing unless the initializer reports logging enabled. They join
 * their arguments with spaces and pass the text to an initializer method under a tag.
 */
@file:JvmName("LogUtilKt")

package com.cytavel.library.lego.utils

import com.cytavel.library.lego.getInitializer
import java.text.SimpleDateFormat

/**
 * 格式化时间
 */
internal fun formatTime(time: Long): String {
    // 0 means no time was recorded and prints as "--"; other values use the default time zone.
    return if (time == 0L) {
        "--"
    } else {
        SimpleDateFormat("HH:mm:ss SSS").format(time)
    }
}

/**
 * debug日志记录
 */
internal fun logTagged(tag: String, vararg params: Any?) {
    if (!isLogEnabled()) {
        return
    }
    getInitializer()?.trackPage(tag, joinParams(params).toString())
}

internal fun logDefault(vararg params: Any?) {
    if (!isLogEnabled()) {
        return
    }
    // logDefault always uses the fixed tag LegoLego.
    getInitializer()?.trackEvent("LegoLego", joinParams(params).toString())
}

fun isLogEnabled(): Boolean {
    // With no initializer, logging is off.
    return getInitializer()?.isEnabled() ?: false
}

fun logTaggedSecondary(tag: String, vararg params: Any?) {
    if (!isLogEnabled()) {
        return
    }
    getInitializer()?.trackPageEvent(tag, joinParams(params).toString())
}

private fun joinParams(contents: Array<out Any?>): StringBuilder {
    val messageBuilder = StringBuilder()
    for (content in contents) {
        // A null argument appends as "null", and a trailing space stays after the last argument.
        messageBuilder.append(content.toString()).append(" ")
    }
    return messageBuilder
}
