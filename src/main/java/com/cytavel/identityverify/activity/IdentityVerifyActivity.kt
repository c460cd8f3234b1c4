/*
 * Hosts the verification web page in a fragment and reports its outcome to the caller's listener
 * when the screen is destroyed. start parks the listener in a static map under a timestamp key and
 * sends only the key in the intent. sendAuthResult in the hybrid service sets authResult and
 * finishes the activity. onDestroy then calls onSuccess or onFail and drops the map entry.
 */
package com.cytavel.identityverify.activity

import android.content.Context
import android.content.Intent
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.web.WebFragment
import com.cytavel.identityverify.IdentityVerifyListener
import com.cytavel.identityverify.model.IdentityAuthResult

class IdentityVerifyActivity : BaseBackActivity() {
    /**
     * Stays null if the screen closes without sendAuthResult, and onDestroy reports that as
     * failure.
     */
    internal var authResult: IdentityAuthResult? = null

    private var webFragment: WebFragment? = null
    private var listenerKey: Long = -1L

    override fun getContentView(): Int {
        return R.layout.identity_activity_verify
    }

    override fun init() {
        super.init()
        listenerKey = intent.getLongExtra(LISTENER_KEY, -1L)
        if (webFragment == null) {
            webFragment = WebFragment.newInstance(intent.extras)
        }
        webFragment?.setProgressVisible(false)
        supportFragmentManager.beginTransaction()
            .replace(R.id.web_container, webFragment!!)
            .commitNowAllowingStateLoss()
    }

    override fun onBackPressed() {
        if (webFragment?.isAdded == true) {
            // true means the page consumed the back press, so the activity stays open.
            if (webFragment!!.handleOnBack()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // lowercase makes the match case-insensitive, so "SUCCESS" also counts.
        if (authResult?.authResult?.lowercase() == "success") {
            listeners[listenerKey]?.onSuccess(authResult?.authToken)
        } else {
            listeners[listenerKey]?.onFail(authResult?.authToken)
        }
        listeners.remove(listenerKey)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        webFragment?.processBundle(intent.extras)
    }

    companion object {
        private const val URL_KEY = "url"
        private const val LISTENER_KEY = "listenerKey"

        // Listeners keyed by the launch timestamp that is passed along in the intent
        var listeners = HashMap<Long, IdentityVerifyListener>()

        @JvmStatic
        fun start(context: Context, url: String, listener: IdentityVerifyListener? = null) {
            val intent = Intent(context, IdentityVerifyActivity::class.java)
            intent.putExtra(URL_KEY, url)
            if (listener != null) {
                // The key is the launch time in milliseconds. Without a listener no key is sent,
                // and init reads -1.
                val listenerKey = System.currentTimeMillis()
                listeners[listenerKey] = listener
                intent.putExtra(LISTENER_KEY, listenerKey)
            }
            context.startActivity(intent)
        }
    }
}
