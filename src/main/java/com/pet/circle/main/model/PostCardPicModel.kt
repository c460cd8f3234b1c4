/*
 * Describes one picture attached to a post; only url is required, and the dimension and size
 * metadata are kept as optional strings.
 */
package com.pet.circle.main.model

import java.util.ArrayList

data class PostCardPicModel(
        var url: String,
        var catLabelIds: ArrayList<String>? = null,
        var nickname: String? = null,
        var width: String? = null,
        var height: String? = null,
        var format: String? = null,
        var fileSize: String? = null,
        var sourceType: String? = null
)
