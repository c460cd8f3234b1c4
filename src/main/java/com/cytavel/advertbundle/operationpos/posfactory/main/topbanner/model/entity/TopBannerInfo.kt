/*
 * Banner data parsed from the response, ignoring unknown JSON fields; other fields read by
 * TopBannerOptPos, such as title and url, come from OperationIcon.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.model.entity

import com.cytavel.advertbundle.operationpos.basemodel.OperationIcon
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class TopBannerInfo @JvmOverloads constructor(
    var posPicUrl: String? = null) : OperationIcon()
