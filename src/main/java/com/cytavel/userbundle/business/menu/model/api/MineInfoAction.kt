/*
 * Request body for the account info call, tagged with its action name.
 */
package com.cytavel.userbundle.business.menu.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.getInfo")
class MineInfoAction : BaseApiModel()
