/*
 * Builds the settings screen: onCreate finds the rows and wires each one to another activity, a
 * web page, the system app-details screen, a feedback alert or the logout dialog. Confirming
 * logout clears stored login data, search history, web caches and one shared-preference store. It
 * then notifies the account service and local broadcast receivers, routes to the home page and
 * stops networking, in that order. The cancel-account and logout rows are hidden when no user is
 * logged in. onResume and onPause send page-show and page-out tracking events under the same key.
 */
package com.pet.virtual.main.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hello.pet.R
import com.hello.pet.support.alert.wukong.PetUserFeedbackAlert
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.cytavel.ads.ext.gone
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.corebundle.net.CKNetworkingHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.FileUtils
import com.cytavel.router.HelloRouter
import com.pet.virtual.main.CancelAccountActivity
import com.pet.virtual.main.RecommendManagerActivity
import com.pet.virtual.main.utils.MineAccountUtils.isLogin
import java.io.File

class SettingActivity : BaseActivity() {
    /**
     * These are filled in onCreate and used with ?. so that a row missing from the layout just
     * gets no listener.
     */
    private var llNotifySetting: LinearLayout? = null
    private var llSetCatNotify: LinearLayout? = null
    private var tvLoginOut: TextView? = null
    private var llCancelAccount: LinearLayout? = null
    private var llPermissionSet: LinearLayout? = null
    private var llAboutPet: LinearLayout? = null
    private var topBar: TopBar? = null

    override fun getContentView(): Int {
        return R.layout.activity_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        llNotifySetting = findViewById(R.id.ll_notify_setting)
        tvLoginOut = findViewById(R.id.tv_loginout)
        llSetCatNotify = findViewById(R.id.ll_setting_cat_notify)
        llCancelAccount = findViewById(R.id.ll_cancel_account)
        llPermissionSet = findViewById(R.id.ll_permission_set)
        llAboutPet = findViewById(R.id.ll_about_pet)
        val tvVersion = findViewById<TextView?>(R.id.tv_app_version)
        // The label is the fixed prefix followed by the version name that AppUtils returns for
        // this package.
        tvVersion?.text = "版本号${AppUtils.getVersionName(this)}"

        llNotifySetting?.setOnClickListener {
            startActivity(Intent(this, NotifySettingActivity::class.java))
        }
        llSetCatNotify?.setOnClickListener {
            WebStarter.from(this@SettingActivity)
                .setUrl("petapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=YOUR_APP_ID&page=pages/user/notify-setting/notify-setting")
                .start()
        }
        llCancelAccount?.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, CancelAccountActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout?>(R.id.ll_recommend)?.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, RecommendManagerActivity::class.java)
            startActivity(intent)
        }
        topBar = findViewById<TopBar?>(R.id.topBar)
        topBar?.setOnLeftClickListener { finish() }
        // Builds a "package:" URI from this app's own packageName so the system settings page
        // opens on this app's details.
        llPermissionSet?.setOnClickListener {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.parse("package:" + packageName)
            startActivity(intent)
        }
        llAboutPet?.setOnClickListener {
            WebStarter.from(this@SettingActivity)
                .setUrl("https://mp.weixin.qq.com/s/zTxKrkfvGh1MkukpkS361w").start()
        }

        // The dialog only asks for confirmation; nothing is cleared unless the positive button is
        // pressed.
        tvLoginOut?.setOnClickListener {
            val builder = EasyBikeDialog.Builder(this)
            builder.setTitle("确认提醒")
                .setMessage("是否退出登录")
                .setPositiveButton("确认") { dialog, which ->
                    dialog.dismiss()
                    // Clear local user data and caches, then return to the home page
                    DBAccessor.getInstance().getUserAccessor().clearLoginInfo()
                    // The saved search history goes too, so the old account's searches are not
                    // left locally.
                    DBAccessor.getInstance().getUserAccessor().clearSearchHistory()
                    // Runs after the database records are cleared and before the logout
                    // notification, so web data from the old session is removed first.
                    clearWebCache(applicationContext)
                    // Empties the named preference store in full, not just single keys.
                    SPHandle.getInstance(
                        applicationContext,
                        "sp_miaowa_shareinfo"
                    ).clear2()
                    // The router can return null here, so the logout notice is skipped if no
                    // account service is registered.
                    val serice = HelloRouter.getService(IAccountService::class.java)
                    serice?.notifyLogout()
                    // A LocalBroadcastManager broadcast reaches only receivers that registered for
                    // this action in this process.
                    val intentBroadcast = Intent("com.cytavel.logout.action")
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast)
                    HelloRouter.openPath(this, "/pet/homepage")
                    // Networking is stopped last, after the home route has been requested.
                    CKNetworkingHelper.stop2(applicationContext)
                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }
            builder.create().show()
        }
        // Unlike the rows above, these lookups use no ?., so the layout must contain ll_privacy
        // and ll_contact_us or onCreate fails.
        findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener {
            WebStarter.from(this)
                .setUrl("https://m.pets.example/mf/spa/u_nyajbn/latest/MA2303134012569897978038385.html?activityCode=MA2303134012569897978038385&citycode=021&adcode=021")
                .start()
        }
        findViewById<LinearLayout>(R.id.ll_contact_us).setOnClickListener {
            // The feedback alert is opened with an empty parameter map.
            PetUserFeedbackAlert(this, hashMapOf()).show()
        }
        // Logged-out users lose the cancel-account row, its divider and the logout button. Every
        // other row stays visible.
        if (!isLogin()) {
            llCancelAccount?.gone()
            tvLoginOut?.gone()
            findViewById<View>(R.id.ll_cancel_account_line).gone()
        }

    }

    /**
     * Failures in deleting the two databases are printed and swallowed, so the webviewCache
     * directory under cacheDir is still deleted afterwards.
     */
    private fun clearWebCache(context: Context) {
        try {
            context.deleteDatabase("webview.db")
            context.deleteDatabase("webviewCache.db")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val oldPath = context.cacheDir.absolutePath
        val oldFile = File("$oldPath/webviewCache")
        FileUtils.deleteFile(oldFile)
    }

    /**
     * Pairs with trackPage in onResume under the same key, so every stretch on screen, including a
     * return from a child activity, records one show and one page-out.
     */
    override fun onPause() {
        super.onPause()
        PetUbt.trackPageOutHash(
            PetPageOutEvent(
                "app_miaowa_mine_setup_setuppage_show"
            ), hashMapOf()
        )
    }

    override fun onResume() {
        super.onResume()
        PetUbt.trackPage(PetPageEvent("app_miaowa_mine_setup_setuppage_show"))

    }
}
