/*
 * Visitor-mode screen that keeps asking for privacy consent. Tapping allFunction or pressing the
 * content image opens PrivacyFragment. Only an agreement result stores the consent flag and
 * finishes the activity; a decline leaves the visitor here. Back must be pressed twice within 3
 * seconds and then sends the task to the background.
 */
package com.pet.business.login

import android.content.Context
import android.view.KeyEvent
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.ui.widget.HMUIToast
import com.pet.business.login.view.MaskView

class VisitorActivity : BaseActivity() {

    companion object {
        const val PLATFORM_MODE_VISITOR = "/homepage/mode/visitor"
        const val DRIVER_LEGAL_AGREEMENT = "https://m.petapp.example/h5-activity/latest/activity20210616043317185072.html"
    }

    override fun getContentView() = R.layout.main_visitor_activity

    override fun init() {
        super.init()
        findViewById<TextView>(R.id.allFunction).setOnClickListener {
            showPrivacyFragment()
        }
        findViewById<MaskView>(R.id.contentImg).setOnTouchDownCallback(object : MaskView.OnTouchDownCallback{
            override fun onPressed() {
                showPrivacyFragment()
            }
        })
        setImmersionBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            ImmersionBar.with(this).destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private var lastTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            val now = System.currentTimeMillis()
            // Example: lastTime 0, a press at 10000 ms gives 10000 > 3000, so toast; a press at
            // 12000 ms gives 2000, so move to back. A gap of exactly 3000 ms also moves to back.
            if (now - lastTime > 3 * 1000L) {
                HMUIToast.toast(this, getString(R.string.msg_exit_app))
                // The window is measured from the first press's toast, not from the previous
                // double-press.
                lastTime = System.currentTimeMillis()
                return true
            } else {
                // The activity stays alive in the background instead of finishing.
                moveTaskToBack(true)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each call creates and shows a new PrivacyFragment under the same tag; a false result is
     * ignored.
     */
    fun showPrivacyFragment() {
        val privacyFragment = PrivacyFragment().apply {
            setPrivacyResult {
                if (it){
                    userAgree()
                }
            }
        }
        privacyFragment.show(supportFragmentManager, "PrivacyFragment")
    }

    private fun setImmersionBar() {
        // ImmersionBar failures only print a stack trace, so the screen still opens with default
        // bars.
        try {
            ImmersionBar.with(this)
                .statusBarColor(R.color.tab_color_text_select)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .keyboardEnable(false)
                .init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveAgree(context: Context) {
        // Writes only true; nothing in this class ever clears the flag.
        SPHandle.getInstance(context, "sp_hello_bike_app").putBoolean2("sp_is_user_agree_privacy", true)
    }

    private fun userAgree() {
        // Saves before finish so the flag is stored as the activity closes.
        saveAgree(this)
        finish()
    }
}
