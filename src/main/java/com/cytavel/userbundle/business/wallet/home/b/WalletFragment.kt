/*
 * Container fragment that inflates the wallet layout and, during view setup, shows
 * WalletNewDslFragment in the fragment_container slot through the child fragment manager, so the
 * nested page is tied to this fragment's lifecycle. Its lifecycle overrides only call the base
 * class.
 */
package com.cytavel.userbundle.business.wallet.home.b

import android.os.Bundle
import android.view.View
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.userbundle.business.wallet.homev2.WalletNewDslFragment

/**
 * 钱包主页面容器 Fragment
 * 承载新版 DSL 钱包页
 */
class WalletFragment : BaseFragment() {

    override fun getContentViewId(): Int {
        return R.layout.user_fragment_wallet
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        showFragment(R.id.fragment_container, WalletNewDslFragment::class.java, childFragmentManager)
    }

    fun reload() {}

    fun refreshData() {}

    override fun onFragmentShow() {
        super.onFragmentShow()
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * These tab indexes live in the companion, so every instance shares them and they outlive any
     * single fragment instance within the process.
     */
    companion object {
        var selectedTab = 0

        var initialTab = 1
    }
}
