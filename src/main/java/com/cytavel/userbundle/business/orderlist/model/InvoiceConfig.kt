/*
 * Holds the invoice link and help flag returned by fetchInvoiceConfig.
 */
package com.cytavel.userbundle.business.orderlist.model

data class InvoiceConfig(

    /**
     * 开票链接
     */
    var invoiceUrl: String? = null,

    var helpFlag: Boolean = false

)
