/*
 * Image URL, suffix and end time for a skin; this class is not Serializable, and endTime defaults
 * to 0.
 */
package com.cytavel.middleware.tablibrary.entity

data class TabSkinData(
    var picUrl: String? = null,
    var suffix: String? = null,
    var endTime: Long? = 0
) {}
