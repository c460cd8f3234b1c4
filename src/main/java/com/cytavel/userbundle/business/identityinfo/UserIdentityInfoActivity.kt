/*
 * Shows the user's real name and ID card number and lets them restart identity verification. init
 * wires up the presenter and the reset button, and showIdentityInfo is the View callback that
 * fills the two text views. A tap on the reset button that gets past the double-tap guard opens
 * AutonymActivity.
 */
package com.cytavel.userbundle.business.identityinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.userbundle.business.autonym.system.AutonymActivity
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity
import com.cytavel.userbundle.business.identityinfo.presenter.UserIdentityInfoPresenter
import com.cytavel.userbundle.business.identityinfo.presenter.UserIdentityInfoPresenterImpl

class UserIdentityInfoActivity : BaseBackActivity(), View.OnClickListener,
        UserIdentityInfoPresenter.View {

    /**
     * Lazy, so the presenter is built on first use in init, once the activity exists; this
     * activity is passed twice, for both constructor parameters.
     */
    private val presenter by lazy {
        UserIdentityInfoPresenterImpl(this, this)
    }

    private val doubleTapCheck = DoubleTapCheck()


    override fun getContentView(): Int {
        return R.layout.user_activity_identity_info
    }

    override fun init() {
        super.init()
        setPresenter(presenter)
        initResetButton()
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    private fun initResetButton() {
        findViewById<TextView>(R.id.resetTv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Taps that checkNotDoubleTap rejects are dropped, so a quick second tap cannot open the
        // verification screen twice.
        if (!doubleTapCheck.checkNotDoubleTap()) {
            return
        }
        // Compares the clicked view by identity with a fresh findViewById lookup; only resetTv is
        // handled, and any other view is silently ignored.
        when (v) {
            findViewById<TextView>(R.id.resetTv) -> {
                // The reset goes through AutonymActivity with openType set to
                // AutonymFastActivity.openTypeFast.
                AutonymActivity.start(this, Bundle().apply {
                    putInt("openType", AutonymFastActivity.openTypeFast)
                })
            }
        }
    }

    override fun showIdentityInfo(realName: String, idCardNum: String) {
        findViewById<TextView>(R.id.nameTv).text = realName
        findViewById<TextView>(R.id.idCardNumTv).text = idCardNum
    }

    fun onDataEmpty() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context, bundle: Bundle? = null) {
            val intent = Intent(context, UserIdentityInfoActivity::class.java)
            // A null bundle is allowed and simply adds no extras to the intent.
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }

}
