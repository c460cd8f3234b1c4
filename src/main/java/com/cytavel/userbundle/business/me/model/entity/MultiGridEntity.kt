package com.cytavel.userbundle.business.me.model.entity

class MultiGridEntity {

    companion object {
        const val TYPE_RECOMMEND = 1
        const val TYPE_MORE = 2
    }

    var type: Int = 0
    var list: List<GridInfo>? = null
    /**
     * The initializer runs once at construction, while type is still 0, so title starts as the
     * empty string; setting type later does not change title.
     */
    var title: String? = when (type) {
        TYPE_RECOMMEND -> "推荐参与"
        TYPE_MORE -> "更多"
        else -> ""
    }
}
