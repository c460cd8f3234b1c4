/*
 * Holds one image's upload details, mostly nullable strings. PostCardClickUBT collects these and
 * sends them as JSON.
 */
package com.pet.circle.main.ubt

data class ImageInfoEntity(
    var width:String? = null,
    var height:String? = null,
    var size:String? = null,
    var url:String? = null,
    var localPath:String? = null,
    var format:String? = null,
    var uploadDuring:String? = null,
    var uploadResult:Int? = null,
    var failMsg:String? = null,
)
