/*
 * Shows a help-and-advice screen, started through startActivity with a business type and an
 * optional screenshot path carried as intent extras. init reads those extras and wires the help
 * row to the custom service. It wires the advise row to either a business picker or the feedback
 * form. It also registers a local broadcast receiver that closes the screen when the
 * suggestion-submitted action arrives, and onDestroy unregisters that receiver. Each row click and
 * each start of the screen sends a tracking event.
 */
package com.cytavel.userbundle.screenshot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.user.service.UserServiceManager
import com.cytavel.userbundle.business.feedback.FeedbackNewActivity
import com.cytavel.userbundle.business.feedback.SelectBusinessActivity

class HelpAndAdviseActivity : BaseBackActivity() {

    private lateinit var broadcastReceiver: BroadcastReceiver
    /**
     * Holds -1 only until init runs; init replaces it with the extra, falling back to 0 when the
     * extra is absent.
     */
    private var businessType = -1
    private var imagePath: String? = null

    override fun getTopBarId(): Int {
        return R.id.topBar
    }

    fun onReady() {}

    override fun getContentView(): Int {
        return R.layout.user_activity_help_or_advise
    }

    override fun init() {
        super.init()
        businessType = intent.getIntExtra(EXTRA_BUSINESS_TYPE, 0)
        imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH)
        topBar.setOnLeftClickListener { finish() }

        // Closes the screen for any intent it receives; the filter registered at the end of init
        // limits it to one action.
        broadcastReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                finish()
            }
        }

        findViewById<LinearLayoutCompat>(R.id.helpLayout).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                UserServiceManager.getInstance().getCustomService().openCustomService(this@HelpAndAdviseActivity, businessType)
                UbtUtil.addPlatformClickBtn("APP_求助和建议页", "APP_求助客服")
            }
        })

        findViewById<LinearLayoutCompat>(R.id.adviseLayout).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // 0 is startActivity's default and means no business was given, so the user first
                // picks one; any other value goes straight to the feedback form for that business,
                // carrying the screenshot path.
                if (businessType == 0) {
                    SelectBusinessActivity.start(this@HelpAndAdviseActivity, keyImage = imagePath)
                } else {
                    FeedbackNewActivity.launch(this@HelpAndAdviseActivity, businessType, "", null, imagePath)
                }
                UbtUtil.addPlatformClickBtn("APP_求助和建议页", "APP_我有建议")

            }
        })
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, IntentFilter("action.commit.suggest.success"))
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration at the end of init so the receiver does not outlive the
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)

    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, so returning to this screen from another one records another page
        // view.
        HiUBT.getInstance().trackEvent(PageViewEvent("平台", "APP_求助和建议页"))
    }

    companion object {
        private const val EXTRA_BUSINESS_TYPE = "business_type"
        private const val EXTRA_IMAGE_PATH = "image_path"

        @JvmStatic
        fun startActivity(context: Context, businessType: Int = 0, imagePath: String? = null) {
            val intent = Intent(context, HelpAndAdviseActivity::class.java)
            intent.putExtra(EXTRA_BUSINESS_TYPE, businessType)
            intent.putExtra(EXTRA_IMAGE_PATH, imagePath)
            context.startActivity(intent)
        }
    }

}
