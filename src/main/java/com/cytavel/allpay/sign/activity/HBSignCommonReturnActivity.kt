/*
 * Return screen for signing and authorization: it reads the path of the launching intent's data
 * URI, sends a local broadcast for the zhima cancel path or the balance-sign success path, then
 * finishes.
 */
package com.cytavel.allpay.sign.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * @desc: 签约与授权返回页，按回调路径发送本地广播后关闭
 */
class HBSignCommonReturnActivity : AppCompatActivity() {
    companion object {
        const val ZHIMA_SUCCESS_PATH = "/zhima/apso/success"
        const val ZHIMA_CANCEL_PATH = "/zhima/apso/cancel"
        const val BALANCE_SIGN_SUCCESS_PATH = "/settlebalance/sign/success"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent, URI or path becomes an empty string, which matches no branch, so the
        // activity just closes.
        when(val path = intent?.data?.path ?: ""){
            ZHIMA_CANCEL_PATH -> {
                val intent = Intent("com.cytavel.pay.zhima.apso.cancel")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
            BALANCE_SIGN_SUCCESS_PATH -> {
                val intent = Intent("com.cytavel.pay.balance.sign.success")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
        }
        finish()
    }
}
