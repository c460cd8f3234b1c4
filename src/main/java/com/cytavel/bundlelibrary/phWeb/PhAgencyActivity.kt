/*
 * Hosts one PhWebFragment in a container, choosing at creation between the plain fragment and an
 * offline subclass loaded by class name, based on an intent extra. The intent's extras become the
 * fragment's arguments, together with a load start time. When a loading-animation URL is given, a
 * loading type guessed from its file extension is added as well. Afterwards the activity forwards
 * back presses, new intents and URL queries to that fragment. It applies the status bar on resume,
 * removes it on destroy, and posts PhWebActivityFinishEvent on EventBus whenever finish() is
 * called.
 */
package com.cytavel.bundlelibrary.phWeb

import android.content.Intent
import android.os.Bundle
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.web.util.WebStatusBarUtils
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.vehicle.ui.loading.HMLoadingLayout
import org.greenrobot.eventbus.EventBus

class PhAgencyActivity : BaseActivity() {

    companion object {
        const val PATH = "/offline/agency"
        private const val FRAGMENT_TAG = "HitchOfflineAgencyActivity"
        const val KEY_USE_OFF_LINE_NAME = "KEY_USE_OFF_LINE"
        const val KEY_NEED_LOADING_URL_NAME = "KEY_NEED_LOADING_URL"
    }

    private var useOffline: Boolean = false
    /**
     * This is null when the reflective creation failed. Every use goes through ?., so the activity
     * then shows no web content and falls back to default back handling.
     */
    private var fragment: PhWebFragment? = null
    private var needLoadingUrl = ""
    private var loadingType: HMLoadingLayout.Type? = null

    fun getCurrentUrl(): String? {
        return fragment?.getCurrentUrl()
    }

    fun onSubclassHook() {
    }

    override fun finish() {
        super.finish()
        EventBus.getDefault().post(PhWebActivityFinishEvent())
    }

    // Creates the offline fragment by reflection; returns null if that fails.
    private fun createOfflineWebFragment(): PhWebFragment? {
        Logger.debugTagged("H5Offline", "createOfflineWebFragment. useOffline:$useOffline")
        return try {
            // The class needs a public no-argument constructor and must be a PhWebFragment. A
            // missing class or a failed cast lands in the catch.
            val offlineWebInstance = Class.forName(
                "com.cytavel.h5offline.PhOfflineNewWebFragment"
            ).getConstructor().newInstance() as PhWebFragment
            offlineWebInstance
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_offline_agency
    }

    override fun onBackPressed() {
        // handleBack returning true means the fragment consumed the press. A false result, or no
        // fragment, falls through to the default behavior.
        if (fragment?.handleBack() != true) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useOffline = intent.getBooleanExtra(KEY_USE_OFF_LINE_NAME, false)
        needLoadingUrl = intent.getStringExtra(KEY_NEED_LOADING_URL_NAME).orEmpty()
        if (needLoadingUrl.isNotEmpty()) {
            // The text after the last dot picks the type. For example, ".../loading.json" gives
            // TYPE_LOTTIE and ".../a.webp" gives TYPE_IMAGE. Other extensions leave the type null,
            // and then no type is passed to the fragment.
            loadingType = when (needLoadingUrl.split(".").last()) {
                "webp", "jpg", "png" -> HMLoadingLayout.Type.TYPE_IMAGE
                "json" -> HMLoadingLayout.Type.TYPE_LOTTIE
                "gif" -> HMLoadingLayout.Type.TYPE_GIF
                else -> null
            }
        }
        Logger.debugTagged("H5Offline", "userOffline=$useOffline")
        fragment = if (useOffline) createOfflineWebFragment() else PhWebFragment()

        // A local copy lets the mutable property be smart-cast to non-null.
        val fragmentCurrent = fragment
        if (fragmentCurrent != null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flOfflineContainer, fragmentCurrent.apply {
                    // If the intent has no extras, the arguments stay null and both following puts
                    // are skipped by ?..
                    fragmentCurrent.arguments = intent.extras
                    fragmentCurrent.arguments?.putLong("load_start_time", System.currentTimeMillis())
                    if (needLoadingUrl.isNotEmpty() && loadingType != null) {
                        fragmentCurrent.arguments?.putSerializable("KEY_NEED_LOADING_TYPE", loadingType)
                    }
                }, FRAGMENT_TAG).commitNowAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WebStatusBarUtils.destroyStatusBar(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.keySet()?.forEach {
            val value = intent?.extras?.get(it)
            Logger.debugTagged("H5Offline", "onNewIntent key=$it value=$value.")
        }
        // The existing fragment is reused instead of a new one being created. It loads the new
        // intent's "url" extra and rebuilds its top bar from that intent.
        fragment?.loadUrl(intent?.extras?.get("url").toString())
        fragment?.initTopBar(intent)
    }

    override fun onResume() {
        super.onResume()
        WebStatusBarUtils.applyStatusBar(intent.extras, this)
    }

    class PhWebActivityFinishEvent
}
