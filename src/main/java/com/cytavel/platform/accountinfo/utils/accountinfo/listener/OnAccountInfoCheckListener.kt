/*
 * Callback for an account check that reports user and wallet info together; either one may be
 * null.
 */
package com.cytavel.platform.accountinfo.utils.accountinfo.listener

import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo

interface OnAccountInfoCheckListener {
    fun onAccountInfoChecked(userInfo: UserAccountInfo?, walletInfo: WalletAccountInfo?)
}
