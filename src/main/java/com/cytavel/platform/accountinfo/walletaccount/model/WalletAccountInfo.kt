/*
 * Serializable wallet snapshot in which every field has a default, so missing values become zero
 * or empty.
 */
package com.cytavel.platform.accountinfo.walletaccount.model

import java.io.Serializable

data class WalletAccountInfo(
    val needDeposit: Double = 0.0,
    val accountBalance: Double = 0.0,
    val deposit: Double = 0.0,
    val depositChoice: String = "",
    val redPacketBalance: String = ""
) : Serializable
