/*
 * Request body with no fields for fetchInvoiceConfig, tagged with the user.invoice.config action
 * value.
 */
package com.cytavel.userbundle.business.orderlist.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.invoice.config")
class InvoiceConfigRequest : BaseApiModel()
