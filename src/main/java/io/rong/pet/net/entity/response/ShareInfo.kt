/*
 * Plain holder for a share's title, subtitle and content text, each nullable and defaulting to
 * null.
 */
package io.rong.pet.net.entity.response

data class ShareInfo(
    var shareContent: String?=null,
    var shareSubTitle: String?=null,
    var shareTitle: String?=null
)
