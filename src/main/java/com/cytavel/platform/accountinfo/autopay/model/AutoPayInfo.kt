/*
 * Serializable result of the auto-pay query; the agreement flag defaults to false.
 */
package com.cytavel.platform.accountinfo.autopay.model

import java.io.Serializable

data class AutoPayInfo(
    val aliPayAgreementOpen: Boolean = false
) : Serializable
