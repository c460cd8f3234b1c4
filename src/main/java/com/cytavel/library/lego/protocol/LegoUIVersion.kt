/*
 * Pairs each UI version constant with its string form.
 */
package com.cytavel.library.lego.protocol

enum class LegoUIVersion(val version: String) {
    VERSION_1("v1"), VERSION_2("v2")
}
