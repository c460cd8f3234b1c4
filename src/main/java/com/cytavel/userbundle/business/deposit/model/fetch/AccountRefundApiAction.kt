/*
 * Request model for the user.account.refund action, carrying optional refund reasons and two
 * optional amount strings.
 */
package com.cytavel.userbundle.business.deposit.model.fetch

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.refund")
class AccountRefundApiAction(var reasonDesc: java.util.ArrayList<String>? = null, val refundMoney:String? = null,val returnAmount:String? = null): BaseApiModel() {

}
