/*
 * Hosts a LegoFragment in the container view and passes it the data URI of the launching intent.
 */
package com.cytavel.library.lego.service.page

import android.os.Bundle
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.util.FragmentManagementUtil

/**
 * Lego页面类，默认会显示Lego布局
 */
class LegoActivity : BaseActivity(){

    override fun init() {
        super.init()
        // Runs from init after the base class setup in super.init.
        showLegoFragment()
    }

    private fun showLegoFragment(){
        val bundle = Bundle()
        // LegoFragment.initView reads the URI back under this same "uriData" key.
        bundle.putParcelable("uriData",intent.data)
        FragmentManagementUtil.showFragmentByClass(
            this,
            supportFragmentManager,
            R.id.containerView,
            this.getFragmentClass(),
            true).arguments = bundle
    }

    open fun onLegoLoaded(){}

    private fun getFragmentClass(): Class<LegoFragment> = LegoFragment::class.java

    override fun getContentView(): Int = R.layout.lego_activity
}
