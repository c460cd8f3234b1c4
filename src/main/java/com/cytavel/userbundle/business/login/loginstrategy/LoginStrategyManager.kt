/*
 * Chooses and holds the active login strategy. selectStrategy turns a LoginStrategy type into an
 * ILoginStrategy and caches one instance per requested type. A host can then read
 * getCurrentFragmentClass to build the fragment and hand it back through bindFragment. Until
 * selectStrategy or setCurrentStrategy runs, those calls return null or do nothing.
 */
package com.cytavel.userbundle.business.login.loginstrategy

import android.content.Context

import androidx.fragment.app.Fragment

import com.cytavel.userbundle.business.login.model.entity.LoginStrategy
import com.cytavel.userbundle.business.login.quicklogin.UserQuickLoginManager
import com.cytavel.userbundle.utils.UserModuleConfigInstance

/**
 *  Description :登录策略管理器
 *
 */
class LoginStrategyManager(private val context: Context) {

    /**
     * The key is the requested type, so a DEFAULT entry may hold a QuickLogin or NormalLogin that
     * is a separate instance from the QUICK or NORMAL entry.
     */
    private val strategyCache = mutableMapOf<LoginStrategy, ILoginStrategy>()
    private var currentStrategy: ILoginStrategy? = null

    fun getCurrentStrategy(): ILoginStrategy? = currentStrategy

    fun bindFragment(fragment: Fragment?) {
        currentStrategy?.let {
            // Only the first fragment bound to a strategy is kept, and later calls leave it
            // unchanged.
            if (it.getFragment() == null) {
                it.setFragment(fragment)
            }
        }
    }

    fun setCurrentStrategy(strategy: ILoginStrategy?) {
        this.currentStrategy = strategy
    }

    fun selectStrategy(type: LoginStrategy) {
        // The cache means DEFAULT is decided once: a later change to the saved phone or the config
        // does not alter an already cached DEFAULT.
        currentStrategy = strategyCache[type] ?: when (type) {
            LoginStrategy.DEFAULT -> createDefaultStrategy()
            LoginStrategy.NORMAL -> NormalLogin(context)
            LoginStrategy.QUICK -> QuickLogin(context)
        }.also {
            if (it != null) {
                strategyCache[type] = it
            }
        }
    }

    private fun createDefaultStrategy(): ILoginStrategy {
        // With a saved phone and a null config, the flag defaults to true and QuickLogin is
        // chosen. Without a saved phone, NormalLogin is chosen whatever the config says.
        return if (UserQuickLoginManager.hasSavedPhone(context)) {
            val useThirdPartyAuthLogin = UserModuleConfigInstance.config?.useThirdPartyAuthLogin ?: true
            if (useThirdPartyAuthLogin) {
                QuickLogin(context)
            } else {
                NormalLogin(context)
            }
        } else {
            NormalLogin(context)
        }
    }

    fun getCurrentFragmentClass(): Class<out Fragment>? {
        return currentStrategy?.getFragmentClass()
    }
}
