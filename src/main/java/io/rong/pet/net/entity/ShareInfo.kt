/*
 * Share content with title, subtitle and image URL, all null by default.
 */
package io.rong.pet.net.entity

data class ShareInfo(var shareTitle: String? = null, var shareSubTitle: String? = null, var imgUrl: String? = null)
