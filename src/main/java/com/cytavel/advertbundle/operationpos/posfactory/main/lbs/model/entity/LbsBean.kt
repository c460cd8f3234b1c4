/*
 * Response payload for the LBS entry: an ad type and an optional icon that overrides density
 * icons.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.lbs.model.entity

import com.cytavel.advertbundle.operationpos.basemodel.OperationIcon

data class LbsBean(var adType: Int = 0,
                   var icon: String? = null): OperationIcon()
