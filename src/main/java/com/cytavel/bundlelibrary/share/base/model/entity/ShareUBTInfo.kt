/*
 * Mutable holder that pairs an optional string map of business info with a page id.
 */
package com.cytavel.bundlelibrary.share.base.model.entity

data class ShareUBTInfo(
    var businessInfo: HashMap<String, String>? = null,
    var pageid: String? = ""
)
