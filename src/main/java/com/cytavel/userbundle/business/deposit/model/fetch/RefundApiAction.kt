/*
 * Request model for user.deposit.refund; its only payload is an optional list of refund reasons.
 */
package com.cytavel.userbundle.business.deposit.model.fetch

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.deposit.refund")
class RefundApiAction(val reasonDesc: java.util.ArrayList<String>? = null) : BaseApiModel() {

}
