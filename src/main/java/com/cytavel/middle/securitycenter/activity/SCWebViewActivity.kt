/*
 * Opens the security center's web page and adds a custom status-bar spacer, a back button and a
 * call-police button. init reads the order extras first; the call-police button later passes them
 * unchanged to SecurityCenterStarter.startOneKeyCallPolice.
 */
package com.cytavel.middle.securitycenter.activity

import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.web.WebActivity
import com.cytavel.middle.securitycenter.SecurityCenterStarter
import com.cytavel.middle.securitycenter.entity.JourneyInfo
import com.cytavel.support.kotlin.extensions.fixLayout
import kotlinx.android.synthetic.main.activity_sc_webhttp.*

/**
 * 安全中心 webview
 */

class SCWebViewActivity : WebActivity() {
    private var orderGuid: String? = null
    private var personName: String? = null
    private var orderStatus: Int? = null
    private var journeyInfo: JourneyInfo? = null
    private var userType = 1
    private var productType = 4

    override fun getContentView(): Int {
        return R.layout.activity_sc_webhttp
    }

    override fun init() {
        super.init()

        userType = intent.getIntExtra("userType", 1)

        productType = intent.getIntExtra("productType", 44)

        orderGuid = intent.getStringExtra("orderGuid")

        personName = intent.getStringExtra("name")

        // The missing-extra default -1 is stored, so orderStatus is never null after init.
        orderStatus = intent.getIntExtra("orderStatus", -1)

        journeyInfo = intent.getParcelableExtra("journeyInfo")

        val statusBarHeight = ImmersionBar.getStatusBarHeight(this) // 获取状态栏的高度
        // The placeholder keeps its layout height when ImmersionBar reports no status-bar height.
        if (statusBarHeight > 0) {
            val params = web_status_bar_placeholder.layoutParams
            params.height = statusBarHeight
            web_status_bar_placeholder.layoutParams = params
        }

        llShareOrder.fixLayout()

        ivBack.setOnClickListener {
            finish()
        }

        llCallPolice.setOnClickListener {
            SecurityCenterStarter.startOneKeyCallPolice(
                this, userType, productType, orderGuid, personName, orderStatus, journeyInfo
            )
        }

    }
}
