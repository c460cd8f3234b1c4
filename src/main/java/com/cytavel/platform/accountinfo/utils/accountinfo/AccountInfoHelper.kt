/*
 * Chains two loads, the user account first and then the wallet, and reports both results to one
 * listener. The loads run one after another, never in parallel. The check-listener overload is
 * lenient: a failed step yields null for that part, and every path ends in onAccountInfoChecked.
 * The load-listener overload is all-or-nothing: either failure ends in onAccountInfoLoadFailed,
 * and the wallet is loaded only after the user load succeeds.
 */
package com.cytavel.platform.accountinfo.utils.accountinfo

import android.content.Context
import com.cytavel.platform.accountinfo.listener.OnLoadFailListener
import com.cytavel.platform.accountinfo.listener.OnLoadSuccessListener
import com.cytavel.platform.accountinfo.useraccount.UserAccountInfoLoader
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo
import com.cytavel.platform.accountinfo.utils.accountinfo.listener.OnAccountInfoCheckListener
import com.cytavel.platform.accountinfo.utils.accountinfo.listener.OnAccountInfoLoadListener
import com.cytavel.platform.accountinfo.walletaccount.WalletInfoLoader
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo

/**
 * 账号信息获取处理类
 */
class AccountInfoHelper {
    companion object {

        /**
         * Lenient variant: a failed user load still goes on to the wallet load, passing null in
         * place of the user info.
         */
        @JvmStatic
        fun getBWAccountInfo(context: Context, listener: OnAccountInfoCheckListener) {
            UserAccountInfoLoader.load(context, object : OnLoadSuccessListener<UserAccountInfo> {
                override fun onLoadSuccess(userAccountInfo: UserAccountInfo) {
                    getWalletInfoAndCallback(context, listener, userAccountInfo)
                }
            }, object : OnLoadFailListener {
                override fun onLoadFailed(code: Int, message: String?) {
                    getWalletInfoAndCallback(context, listener, null)
                }
            })
        }

        /**
         * Shared second step of the lenient variant; info is null when the user load failed. A
         * wallet failure drops its code and message and reports null for the wallet.
         */
        private fun getWalletInfoAndCallback(context: Context, listener: OnAccountInfoCheckListener, info: UserAccountInfo?) {
            WalletInfoLoader.load(context, object : OnLoadSuccessListener<WalletAccountInfo> {
                override fun onLoadSuccess(walletAccountInfo: WalletAccountInfo) {
                    listener.onAccountInfoChecked(info, walletAccountInfo)
                }
            }, object : OnLoadFailListener {
                override fun onLoadFailed(code: Int, message: String?) {
                    listener.onAccountInfoChecked(info, null)
                }
            })
        }

        /**
         * Strict variant: nothing reaches onAccountInfoLoaded unless both the user and wallet
         * loads succeed.
         */
        @JvmStatic
        fun getBWAccountInfo(context: Context, listener: OnAccountInfoLoadListener) {
            UserAccountInfoLoader.load(context, object : OnLoadSuccessListener<UserAccountInfo> {
                override fun onLoadSuccess(userAccountInfo: UserAccountInfo) {
                    WalletInfoLoader.load(context, object : OnLoadSuccessListener<WalletAccountInfo> {
                        override fun onLoadSuccess(walletAccountInfo: WalletAccountInfo) {
                            listener.onAccountInfoLoaded(userAccountInfo, walletAccountInfo)
                        }
                    }, object : OnLoadFailListener {
                        override fun onLoadFailed(code: Int, message: String?) {
                            // Both steps report to the same failure callback, so the code and
                            // message here come from the wallet loader.
                            listener.onAccountInfoLoadFailed(code, message)
                        }
                    })
                }
            }, object : OnLoadFailListener {
                override fun onLoadFailed(code: Int, message: String?) {
                    listener.onAccountInfoLoadFailed(code, message)
                }
            })
        }
    }
}
