/*
 * Shows the wallet settings screen, with a payment-settings row and a deposit row. init looks up
 * the views and then calls loadDepositData, which fetches the deposit record off the main thread.
 * It passes the record's url to updateDepositView on the main thread. That method picks the
 * deposit row's label and click action: a url opens a web page, and no url shows the deposited
 * text and a toast on tap.
 */
package com.cytavel.userbundle.business.wallet.homev2.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.networking.http.core.awaitWithOptions
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.wallet.home.model.api.WalletSettingDepositRequest
import com.cytavel.userbundle.business.wallet.home.model.service.WalletService
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 钱包设置页面
 */
class WalletSettingActivity : BaseBackActivity() {
    /**
     * These stay null until init looks them up. updateDepositView dereferences the deposit views
     * with !!, so it must only run after init.
     */
    var paySettingLl: LinearLayout? = null
    var depositSettingLl: LinearLayout? = null
    var depositSettingTv: TextView? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WalletSettingActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun getTopBarId(): Int {
        return R.id.top_bar
    }

    override fun getContentView(): Int {
        return R.layout.user_wallet_activity_setting
    }

    /**
     * The view lookups must come before loadDepositData, because its result is written into these
     * fields.
     */
    override fun init() {
        super.init()
        val unbinder: Unbinder = ButterKnife.bind(this)
        setUnbinder(unbinder)
        paySettingLl = findViewById(R.id.pay_setting_ll)
        depositSettingLl = findViewById(R.id.deposit_setting_ll)
        depositSettingTv = findViewById(R.id.deposit_setting_tv)
        loadDepositData()
        topBar.setTitle(R.string.user_str_wallet_setting)

        paySettingLl?.setOnClickListener {
            openPaySetting()
        }
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    private fun openPaySetting() {
    }

    private fun loadDepositData() {
        // The request is built and awaited on the IO dispatcher. Only the view update is switched
        // to Dispatchers.Main, since views may only be touched on the main thread.
        coroutine.launch(Dispatchers.IO) {
            val walletService = UserNetClient.instance
                .createPlatformService(WalletService::class.java)
            val request = WalletSettingDepositRequest()
            val call = walletService.getWalletSettingDeposit(request)
            val response = call.awaitWithOptions(showErrorToast = true)
            withContext(Dispatchers.Main) {
                val depositRecord = response.data
                // An unsuccessful response, a missing record and an empty url all become an empty
                // string, so updateDepositView takes its no-url branch.
                var value = ""
                if (response.isSuccess && depositRecord != null && !TextUtils.isEmpty(depositRecord.url)) {
                    value = depositRecord.url.orEmpty()
                }
                updateDepositView(value)
            }
        }
    }

    private fun updateDepositView(url: String?) {
        // Both branches make the row visible and replace any earlier click listener, so calling
        // this again just swaps the label and the action.
        if (TextUtils.isEmpty(url)) {
            depositSettingLl!!.visibility = View.VISIBLE
            depositSettingTv!!.text = resources.getString(R.string.str_deposited)
            depositSettingLl!!.setOnClickListener {
                HMUIToast.toast(
                    this@WalletSettingActivity,
                    resources.getString(R.string.ndxy_score)
                )
            }
        } else {
            depositSettingLl!!.visibility = View.VISIBLE
            depositSettingTv!!.text = ""
            depositSettingLl!!.setOnClickListener {
                openWebUrl(url)
            }
        }
    }

    /**
     * Exceptions thrown while building or starting the web page are caught, so a failure here
     * leaves the tap with no visible effect.
     */
    private fun openWebUrl(url: String?) {
        try {
            WebStarter.from(this@WalletSettingActivity)
                .setUrl(url)
                .start()
        } catch (e: Exception) {
        }
    }

    fun onReset() {
    }

}
