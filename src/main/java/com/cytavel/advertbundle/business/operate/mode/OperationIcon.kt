/*
 * Open serializable base for icon models; data class subclasses leave these fields out of their
 * generated equals and copy.
 */
package com.cytavel.advertbundle.business.operate.mode

import java.io.Serializable

open class OperationIcon(
        var guid: String? = null,
        var title: String? = null,
        var url: String? = null,
        var androidIcon1:String? = null,
        var androidIcon2:String? = null,
        var androidIcon3:String? = null
) : Serializable
