package com.pet.chat.widget.popupwindow

/**
 * One row of a conversation's long-press menu: its icon, its label, and the action [type] the
 * click handler switches on.
 */
data class PopupItemEntity(val resId: Int, val name: String, val type: Int)
