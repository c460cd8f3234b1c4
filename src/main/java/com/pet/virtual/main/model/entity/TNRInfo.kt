/*
 * Jackson-mapped TNR ad settings: whether to show it, the image URL and the click URL.
 */
package com.pet.virtual.main.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TNRInfo (

	//是否显示TNR广告
	var showTnr: Boolean? = null,

	//TNR图片URL
	var imageUrl: String? = null,

	//点击TNR广告跳转URL
	var linkUrl: String?=null
)
