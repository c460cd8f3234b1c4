/*
 * Plain mutable bean describing one registered tab item: its layout, display type, icons, timing,
 * order and state flags, with defaults set for any field left unset.
 */
package com.cytavel.middleware.tablibrary.manager.data

import com.cytavel.middleware.tablibrary.entity.ShowTypeEnum

class RegisterItemData {
    /**
     * -1 lies outside any zero-based index.
     */
    var position = -1
    var title: String? = null
    var width: Int = 0
    var height: Int = 0
    var offsetX: Int = 0
    var offsetY: Int = 0
    var zIndex: Int = 0
    /**
     * RegisterData's setters overwrite this: true when stored as the active item, false as the
     * inactive one.
     */
    var enabled: Boolean? = false
    var showType: String? = ShowTypeEnum.PICTURE.name
    var imageFormat: String? = "jpg"
    var repeatCount: Int? = 1
    var url: String? = null
    var iconUrl: String? = null
    var priority: Int? = 0
    var selectedIconUrl: String? = null
    var normalIconUrl: String? = null
    /**
     * Defaults to the largest Long, so an item with no expiry given compares later than any real
     * time.
     */
    var expireTime: Long? = Long.MAX_VALUE
    var sortOrder: Int = 0
    var visible: Boolean? = false
    var clickable: Boolean? = false
    var loaded: Boolean? = false
}
