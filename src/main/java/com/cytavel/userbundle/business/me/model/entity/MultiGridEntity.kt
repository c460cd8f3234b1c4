package com.cytavel.userbundle.business.me.model.entity

class MultiGridEntity {

    companion object {
        const val TYPE_RECOMMEND = 1
        const val TYPE_MORE = 2
    }

    var type: Int = 0
    var list: List<GridInfo>? = null
    /**
     * Follows type whenever it is read, unless a title was set.
     */
    var title: String? = null
        get() = field ?: when (type) {
            TYPE_RECOMMEND -> "推荐参与"
            TYPE_MORE -> "更多"
            else -> ""
        }
}
