/*
 * Numeric codes for what a post carries; the values are not consecutive.
 */
package com.pet.circle.main.model

enum class PublishContentType(val value: Int) {
    PIC_OR_TEXT(1),
    VIDEO(2),
    CHAT_GROUP_SHARE(4)
}
