/*
 * Request model that sends one task's guid with the fixed channel, and carries no location codes.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("alano.task.property")
class ReceiveRewardRequest(taskGuid: String) : BaseApiModel() {
    var taskGuid = taskGuid
    val channel = "62"
}
