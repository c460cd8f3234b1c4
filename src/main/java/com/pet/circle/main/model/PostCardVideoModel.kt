/*
 * Describes one video attached to a post; url, cover and orientation are required, and other
 * metadata is optional strings.
 */
package com.pet.circle.main.model

data class PostCardVideoModel(
        var url: String,
        var coverUrl: String,
        var orientation: String,
        var duration: String? = null,
        var width: String? = null,
        var height: String? = null,
        var format: String? = null,
        var fileSize: String? = null,
        var sourceType: String? = null
)
