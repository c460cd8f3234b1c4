/*
 * Callback for loading account info: success delivers both user and wallet info as non-null
 * values, and failure delivers a code and an optional message.
 */
package com.cytavel.platform.accountinfo.utils.accountinfo.listener

import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo

interface OnAccountInfoLoadListener {
    fun onAccountInfoLoaded(userInfo: UserAccountInfo, walletInfo: WalletAccountInfo)

    fun onAccountInfoLoadFailed(code: Int, message: String?)
}
