/*
 * Immutable entry pairing a drawable resource id, a display name and an integer type.
 */
package io.rong.imkit.widget.adapter

data class ChatPopupItemEntity(val resId: Int, val name: String, val type: Int)
