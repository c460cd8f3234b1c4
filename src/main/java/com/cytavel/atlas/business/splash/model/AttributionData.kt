/*
 * Gives the JSON shape of the Huawei trackId payload; any absent key stays null.
 */
package com.cytavel.atlas.business.splash.model

import java.io.Serializable

class AttributionData : Serializable {

    var channel: String? = null
    var callback: String? = null
    var taskid: String? = null
}
