/*
 * Jackson-mapped banner entry with a link URL, picture URL, guid and title, all defaulting to
 * null; unknown JSON fields are ignored.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class BottomBannerItems(var url: String? = null,
                             var posPicUrl : String? = null,
                             var guid: String? = null,
                             var title: String? = null)
