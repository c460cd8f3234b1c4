package com.cytavel.middleware.tablibrary.entity

/**
 * How a bottom tab shows its marketing content; stored and compared by name (TabInfo.showType,
 * RegisterItemData.showType).
 */
enum class ShowTypeEnum {
    PICTURE,
    RED_POINT,
    BUBBLE
}
