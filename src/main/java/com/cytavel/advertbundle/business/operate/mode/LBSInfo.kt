/*
 * Icon data whose generated equals, hashCode, toString and copy ignore the inherited OperationIcon
 * fields.
 */
package com.cytavel.advertbundle.business.operate.mode

import java.io.Serializable

data class LBSInfo(
        var adType:Int = 0,
        var iconDesc: String? = null,
        var icon: String? = null
) :OperationIcon(), Serializable
