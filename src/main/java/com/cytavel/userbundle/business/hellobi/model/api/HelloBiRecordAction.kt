/*
 * Request body for the user.point.history action; each new instance starts at referenceTime 0,
 * direction -1 and limit 20.
 */
package com.cytavel.userbundle.business.hellobi.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.point.history")
class HelloBiRecordAction : BaseApiModel() {
    var referenceTime: Long = 0
    var direction: Int = -1
    var limit: Int = 20
}
