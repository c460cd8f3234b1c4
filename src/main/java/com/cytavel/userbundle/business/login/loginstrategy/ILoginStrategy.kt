/*
 * Contract for one login mode. It names the Fragment class to show, holds the fragment instance
 * once one is bound, receives that fragment's argument Bundle and reports its LoginStrategy type.
 */
package com.cytavel.userbundle.business.login.loginstrategy

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.cytavel.userbundle.business.login.model.entity.LoginStrategy

interface ILoginStrategy {
    fun getFragmentClass(): Class<out Fragment>
    fun applyBundle(bundle: Bundle)
    fun setFragment(fragment: Fragment?)
    fun getFragment(): Fragment?
    fun getStrategyType(): LoginStrategy
}
