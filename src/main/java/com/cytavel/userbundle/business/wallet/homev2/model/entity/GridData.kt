/*
 * Describes one grid tile: names, image URLs, a deep link, tracking data, an optional local
 * CornerMarkDTo and its position.
 */
package com.cytavel.userbundle.business.wallet.homev2.model.entity

class GridData {
    var businessClassify = 0
    var businessType: Int = 0
    var isDiversion: Int = 0
    var isExperimental = false
    var guid: String? = ""
    var gridName: String? = ""
    var bigImg: String? = ""
    var alipayImg: String? = ""
    var littleImg: String? = ""
    var midImg: String? = ""
    var deepLink: String? = ""
    var mainBusiness: Int? = 0
    /**
     * Typed Any, so callers must cast the tracking info before using it.
     */
    var trackInfo: Any? = null
    var localCornerMarkDTo: CornerMarkDTo? = null
    var position: Int = 0
}
