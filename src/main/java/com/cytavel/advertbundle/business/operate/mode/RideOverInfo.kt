/*
 * Icon entry whose copy resets the inherited OperationIcon fields to null, because only primary
 * constructor properties are copied.
 */
package com.cytavel.advertbundle.business.operate.mode

import java.io.Serializable

data class RideOverInfo(
    var iconId: Int = 0,
    var posPicUrl: String? = null,
    var canClose: Boolean = false
) :OperationIcon(), Serializable
