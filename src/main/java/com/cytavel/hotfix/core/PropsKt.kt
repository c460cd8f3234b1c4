/*
 * Reports whether channel matches any googleChannels entry, ignoring case.
 */
@file:JvmName("PropsKt")

package com.cytavel.hotfix.core

fun Props.isGoogleChannel(): Boolean {
    val list = googleChannels
    val filter = list.find { it.equals(channel, true) }
    return !filter.isNullOrEmpty()
}
