/*
 * Shows the wallet pay result screen. The caller passes a balance string as an intent extra, and
 * init builds the message text from it. init also makes the bottom button return to the home
 * module. It then loads an ad, showing the container and its title row when the ad loads and
 * hiding both when loading fails.
 */
package com.cytavel.userbundle.business.wallet.walletpay

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.ads.widget.container.HBContainerAdView
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager

class WalletPaySuccessActivity : BaseBackActivity() {

    companion object {
        const val BALANCE_INFO = "balanceInfo"

        @JvmStatic
        fun start(context: Context, balanceInfo: String?) {
            val intent = Intent(context, WalletPaySuccessActivity::class.java)
            intent.putExtra(BALANCE_INFO, balanceInfo)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.user_activity_wallet_pay_success
    }

    override fun getTopBarId(): Int {
        return R.id.top_bar
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    override fun init() {
        super.init()
        // A missing or null extra falls back to "0", so the message always gets an argument to
        // format.
        val balance = intent.getStringExtra(BALANCE_INFO) ?: "0"
        findViewById<TextView>(R.id.tvBalance).text = getString(R.string.wallet_pay_ok_message, balance)
        findViewById<TextView>(R.id.tvBottomAction).setOnClickListener {
            goHome()
        }

        val flAdContainer = findViewById<HBContainerAdView>(R.id.flAdContainer)
        // The title row is switched together with the container, so it shows only with a loaded ad
        // and hides when loading fails.
        flAdContainer.setOnAdEventListener(object : HBContainerAdView.OnHBContainerAdViewEventListener() {
            override fun onAdLoaded() {
                flAdContainer.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ad_title_lt).visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                flAdContainer.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ad_title_lt).visibility = View.GONE
            }
        })

        // Loading starts only after the listener is attached, so the loaded or failed result
        // reaches it.
        flAdContainer.loadAd()
    }

    private fun goHome() {
        // NEW_TASK with CLEAR_TOP brings up home and clears activities above an existing home
        // instance. finish then drops this screen, so Back does not return to it.
        ModuleManager.start(this, "module.action.app.home", null, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        finish()
    }
}
