/*
 * Request body that wraps the preload input; the decisionIface action is set both by annotation
 * and by field.
 */
package com.cytavel.bifrost.reuqest

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue(value = "decisionIface")
class BifrostPreloadRequest(
    val inputParams: BifrostPreloadInputParams,
    val bffAction: String = "decisionIface"
) : BaseApiModel()
