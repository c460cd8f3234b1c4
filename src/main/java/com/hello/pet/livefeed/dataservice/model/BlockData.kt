/*
 * Jackson-bound model for a block's display data, where unknown JSON properties are skipped rather
 * than failing deserialization.
 */
package com.hello.pet.livefeed.dataservice.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class BlockData {

    /**
     * Fields start null, so keys missing from the JSON leave them null.
     */
    var backgroundImageUrl : String? = null

    var catKeeperTitle : String? = null

    var catKeeperSubTitle: String? = null

    var catKeeperButtonText: String? = null

    var catKeeperButtonLink: String? = null

    /**
     * Nullable, yet starts at 0, so it reads null only when null is assigned.
     */
    var advertType:Int? = 0
    var authorizedCardInfo: AuthorizedCardInfo? = null
    var authorizedState: String? = null
    // 免费体验卡
    var unauthorizedCardInfo: UnauthorizedCardInfo? = null
    // 是否同城信息
    var sameCityFlag: String? = null
}
