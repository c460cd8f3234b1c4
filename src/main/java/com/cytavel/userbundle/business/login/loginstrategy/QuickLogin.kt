/*
 * Quick login counterpart of NormalLogin. It names QuickLoginFragment as the screen, stores the
 * bound instance, passes the bundle to it as arguments and records a "fragmentType:quick" point
 * with ThirdPartyAuthConfig. LoginStrategyManager returns it for QUICK, or for DEFAULT when a
 * phone is saved and third-party auth login is enabled.
 */
package com.cytavel.userbundle.business.login.loginstrategy

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.cytavel.userbundle.business.login.model.entity.LoginStrategy
import com.cytavel.userbundle.business.login.quicklogin.QuickLoginFragment
import com.cytavel.userbundle.config.ThirdPartyAuthConfig

class QuickLogin(private val context: Context) : ILoginStrategy {
    private var fragment: QuickLoginFragment? = null

    override fun getFragmentClass(): Class<out Fragment> = QuickLoginFragment::class.java

    override fun applyBundle(bundle: Bundle) {
        val isTokenInvalid = bundle.getBoolean("isFromTokenInValid", false)
        val isBackIconVisible = bundle.getBoolean("isBackIconVisible", false)
        // With no fragment bound, the bundle is discarded while the point is still recorded. The
        // arguments must be set before the fragment's state is saved.
        fragment?.arguments = bundle
        ThirdPartyAuthConfig.appendPoint("fragmentType:quick")
    }

    override fun setFragment(fragment: Fragment?) {
        fragment?.let {
            // Only a QuickLoginFragment is accepted: any other type fails the cast, and null keeps
            // the current fragment.
            this.fragment = it as QuickLoginFragment
        }
    }

    override fun getFragment(): Fragment? {
        return fragment
    }

    override fun getStrategyType(): LoginStrategy = LoginStrategy.QUICK
}
