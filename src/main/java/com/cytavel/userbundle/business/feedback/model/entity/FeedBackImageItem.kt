/*
 * List item for a multi-type adapter, either an image with a path or an add entry, chosen at
 * construction.
 */
package com.cytavel.userbundle.business.feedback.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class FeedBackImageItem(private var _itemType: Int) : MultiItemEntity {
    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_ADD = 2
    }

    var path: String? = null
    override fun getItemType(): Int = _itemType
}
