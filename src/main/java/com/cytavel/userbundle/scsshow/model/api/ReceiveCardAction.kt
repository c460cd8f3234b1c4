/*
 * Request body tagged with the user.deposit.receiveCard action value, carrying receiveCardType,
 * which defaults to 0.
 */
package com.cytavel.userbundle.scsshow.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.deposit.receiveCard")
class ReceiveCardAction (
    var receiveCardType: Int = 0
): BaseApiModel()
