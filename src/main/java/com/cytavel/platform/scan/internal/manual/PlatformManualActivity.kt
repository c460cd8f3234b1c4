/*
 * Variant of the manual entry screen that uses PlatformOpenLockManualPresenterImp. It is launched
 * without a scan id, and it shows a wrong number inline instead of as a toast.
 */
package com.cytavel.platform.scan.internal.manual

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.platform.scan.internal.manual.presenter.OpenLockManualPresenter
import com.cytavel.platform.scan.internal.manual.presenter.PlatformOpenLockManualPresenterImp
import com.cytavel.support.kotlin.extensions.show

class PlatformManualActivity : KtOpenLockManualActivity() {
    companion object {

        private const val TAG: String = "OpenLockManualActivity"

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, isInstantResult: Boolean) {
            val intent = Intent(activity, PlatformManualActivity::class.java)
            intent.run {
                putExtra("isInstantResult", isInstantResult)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun createPresenter(): OpenLockManualPresenter {
        return PlatformOpenLockManualPresenterImp(this, this)
    }

    /**
     * Does not call super, so no toast appears. The message goes into the info_open_lock view, and
     * the input is refocused.
     */
    override fun showNoBikeInfo() {
        findViewById<TextView>(R.id.info_open_lock).show()
        findViewById<TextView>(R.id.info_open_lock).text = "编号输入错误，请重新输入"
        focusInput()
    }

    override fun updateExtraViews() {
    }
}
