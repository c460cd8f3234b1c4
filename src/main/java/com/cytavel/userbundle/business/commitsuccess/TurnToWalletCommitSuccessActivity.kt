/*
 * Shows a confirmation screen with one confirm button, which closes the screen, and an ad
 * container that appears only when its ad loads. The presenter is built lazily but touched in
 * init, so it is constructed once, while the screen sets up. The base activity takes the top bar
 * id, layout and status-bar tint from the overridden getters.
 */
package com.cytavel.userbundle.business.commitsuccess

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.ads.widget.container.HBContainerAdView
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.userbundle.business.commitsuccess.present.TruntoWalletCommitPresenter
import com.cytavel.userbundle.business.commitsuccess.present.TurnToWalletCommitImp

class TurnToWalletCommitSuccessActivity : BaseBackActivity(), TruntoWalletCommitPresenter.View {

    private val presenter: TruntoWalletCommitPresenter by lazy {
        TurnToWalletCommitImp(this, this)
    }


    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TurnToWalletCommitSuccessActivity::class.java))
        }

    }

    override fun getTopBarId(): Int {
        return R.id.top_bar
    }

    override fun getContentView(): Int {
        return R.layout.user_trun_to_activity_commit_success
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    override fun init() {
        super.init()
        // Reading the lazy property forces the presenter to be constructed; nothing else in this
        // class reads it.
        presenter
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(::onConfirmClicked)
        val hbContainerAdView: HBContainerAdView = findViewById(R.id.resource_layout)
        // The listener is attached before loadAd so both outcomes reach it: the ad and its title
        // row appear together on load, and on failure both are set to GONE so they take no space.
        hbContainerAdView.setOnAdEventListener(object : HBContainerAdView.OnHBContainerAdViewEventListener() {
            override fun onAdLoaded() {
                hbContainerAdView.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ad_title_lt).visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int, errMsg: String?) {
                hbContainerAdView.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ad_title_lt).visibility = View.GONE
            }
        }).loadAd()

    }

    private fun onConfirmClicked(view: View) {
        finish()
    }
}
