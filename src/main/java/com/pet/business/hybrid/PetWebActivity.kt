/*
 * Hosts one PetWebFragment and hands it the Intent extras, url and optional user agent, as its
 * arguments. init reuses a fragment already registered under FRAGMENT_TAG, for example after
 * recreation, and feeds it the current extras; otherwise it creates a new one. onNewIntent
 * forwards later extras to the same fragment. Back presses go to the fragment first, and the
 * status bar helper is applied in init and released in onDestroy.
 */
package com.pet.business.hybrid

import android.content.Context
import android.content.Intent
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.web.util.WebStatusBarUtils

class PetWebActivity : BaseActivity() {
    private var webFragment: PetWebFragment? = null
    private val FRAGMENT_TAG = "TAG_WEB_HTTP_FRAGMENT"

    override fun getContentView(): Int {
        return R.layout.driver_auth_activity_web
    }

    override fun init() {
        super.init()
        WebStatusBarUtils.applyStatusBar(intent.extras, this)

        webFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as PetWebFragment?
        if (webFragment == null) {
            webFragment = PetWebFragment.newInstance(intent.extras)
        } else {//复用fragment
            webFragment?.processBundle(intent.extras)
        }
        webFragment?.also {
            // commitNowAllowingStateLoss runs the replace synchronously, so the fragment is
            // attached when init returns, and it does not throw if state was already saved.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.http_root_view, it, FRAGMENT_TAG)
                    .commitNowAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        if (webFragment?.isAdded == true && webFragment?.handleOnBack() == true) {//如果fragment以add方式存在并且需要处理后退事件，则由fragment处理此事件，不调用super的onBackPressed方法。
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        WebStatusBarUtils.destroyStatusBar(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        webFragment?.processBundle(intent.extras)
    }

    companion object {

        const val KEY_WEB_URL = "url"
        const val KEY_USER_AGENT = "key_user_agent"

        /**
         * An empty userAgent makes the fragment keep the base web settings.
         */
        fun start(context: Context, url: String, userAgent: String = "") {
            val intent = Intent(context, PetWebActivity::class.java)
            intent.putExtra(KEY_WEB_URL, url)
            intent.putExtra(KEY_USER_AGENT, userAgent)
            context.startActivity(intent)
        }
    }
}
