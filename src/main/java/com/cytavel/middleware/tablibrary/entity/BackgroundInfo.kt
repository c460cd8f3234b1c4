/*
 * A serializable background for the bar, with an image URL and suffix, an end time, a cache flag
 * defaulting to 1, and checked and unchecked colors.
 */
package com.cytavel.middleware.tablibrary.entity

import java.io.Serializable

data class BackgroundInfo(
    var picUrl: String? = null,
    var suffix: String? = null,
    var endTime: Long? = null,
    var useCache: Int? = 1,
    var checkedColor: String? = null,
    var uncheckedColor: String? = null
) : Serializable {}
