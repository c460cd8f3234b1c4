package com.cytavel.platform.service.bottomtab

/**
 * How a bottom tab shows its unread badge: the count itself, or a plain dot.
 */
enum class BottomDotStyle {
    NUMBER,
    DOT
}
