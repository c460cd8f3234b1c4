/*
 * Short-lived activity that routes a recharge request to one of two wallet flows. init shows
 * loading and asks RechargeSwitchService, via UserNetClient, whether the account is on the new
 * system, and the callbacks run on the main thread. A true newSystem hands this activity to
 * checkContext, anything else opens WalletPayActivity, and each handled outcome then finishes the
 * activity.
 */
package com.cytavel.userbundle.remote.service.pay

import android.content.Context
import android.content.Intent

import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.userbundle.business.wallet.walletpay.WalletPayActivity
import com.cytavel.userbundle.flutter.checkContext
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.remote.service.pay.model.RechargeSwitchService
import com.cytavel.userbundle.remote.service.pay.model.SwitchRequest
import com.cytavel.userbundle.remote.service.pay.model.SwitchResponse

import io.reactivex.android.schedulers.AndroidSchedulers

class RechargeTempActivity : BaseActivity() {

    override fun getContentView(): Int = 0

    //无动画
    override fun hasTransition(): Boolean = false

    override fun init() {
        super.init()
        showLoading()
        UserNetClient.instance.createPlatformService(RechargeSwitchService::class.java)
            .getRechargeSwitch(SwitchRequest())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<SwitchResponse>() {
                override fun notLoginOrTokenInvalid() {
                    hideLoading()
                    finish()
                }

                override fun onApiSuccess(model: SwitchResponse?) {
                    // The reply is asynchronous; if the user has already left, UI work on the
                    // dying activity is skipped.
                    if (isFinishing || isDestroyed) return
                    hideLoading()
                    val context: Context = this@RechargeTempActivity
                    // A null model counts as the old system, so a missing body still lands in
                    // WalletPayActivity.
                    if (model != null && model.newSystem) {
                        checkContext(context)
                    } else {
                        //跳转老钱包
                        WalletPayActivity.start(context)
                    }
                    // Finishing after the launch keeps this routing screen out of the back stack.
                    finish()
                }

                override fun onApiFailed(errCode: Int, errDesc: String?) {
                    if (isFinishing || isDestroyed) return
                    hideLoading()
                    finish()
                }
            })
    }

    override fun isTintStatusBar(): Boolean = true

    companion object {
        fun start(context: Context) {
            // No task flags are added, so the screen opens in the caller's task.
            context.startActivity(Intent(context, RechargeTempActivity::class.java))
        }
    }
}
