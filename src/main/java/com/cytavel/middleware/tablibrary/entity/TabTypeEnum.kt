/*
 * Five tab kinds; ordinals follow declaration order, from HOME at 0 to ME at 4.
 */
package com.cytavel.middleware.tablibrary.entity

enum class TabTypeEnum {
    HOME,
    DRIVER,
    MEDIA,
    WALLET,
    ME
}
