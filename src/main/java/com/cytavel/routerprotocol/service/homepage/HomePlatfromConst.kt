/*
 * Declares top-level tag strings; ERROR_TAG and DIALOG_TAG are public, while the three lego tags
 * are private and reachable only through their getter functions.
 */
package com.cytavel.routerprotocol.service.homepage

const val ERROR_TAG = "platform_error"
private const val LEGO_TAG = "platform_lego"
const val DIALOG_TAG = "platform_dialog"
private const val LEGO_ERROR_TAG = "platform_lego_error"
private const val LEGO_ALT_TAG = "platform_lego"


/**
 * Java callers reach these top-level getters through the HomePlatfromConstKt file class.
 */
fun getErrorTag(): String {
    return ERROR_TAG
}

fun getLegoTag(): String {
    return LEGO_TAG
}

fun getDialogTag(): String {
    return DIALOG_TAG
}

fun getLegoErrorTag(): String {
    return LEGO_ERROR_TAG
}

/**
 * Returns the same string as getLegoTag.
 */
fun getLegoAltTag(): String {
    return LEGO_ALT_TAG
}
