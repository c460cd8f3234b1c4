/*
 * Request model with no parameters, tagged with the canRename action. checkCanRename sends it and
 * reports the outcome.
 */
package com.cytavel.userbundle.business.autonym.status.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.certificate.canRename")
class AutonymCanRenameAction: BaseApiModel()
