/*
 * Holds text for an authorized-user card plus a cat house id, read with Jackson; unknown JSON
 * properties are ignored and absent fields stay null.
 */
package com.hello.pet.livefeed.dataservice.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class AuthorizedCardInfo {

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 社区名
     */
    var community: String? = null

    /**
     * 社区后缀
     */
    var communitySuffix: String? = null

    /**
     * 按钮文案
     */
    var buttonText: String? = null
    var applyText: String? = null

    var catHouseId: String? = null
}
