/*
 * Manual entry screen for a code of at most 10 characters. Each edit hides the open-lock button
 * and resets the presenter. When the watcher signals that input is finished, the keyboard closes
 * and the text goes to checkBikeNo. The presenter answers through showState, showNoBikeInfo and
 * showError, and tapping the open-lock button submits scanId after a short delay.
 */
package com.cytavel.platform.scan.internal.manual

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.platform.scan.internal.manual.presenter.OpenLockManualPresenter
import com.cytavel.platform.scan.internal.manual.presenter.OpenLockManualPresenterImpl
import com.cytavel.platform.scan.internal.manual.widget.MaxLengthFilter
import com.cytavel.platform.scan.internal.manual.widget.SoftUtils
import com.cytavel.platform.scan.internal.manual.widget.TextChangeWatcher
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.ui.widget.HMUIToast
import kotlinx.android.synthetic.main.scan_activity_manual_open_lock_new.*

open class KtOpenLockManualActivity : BaseManualActivity() {

    companion object {
        private const val TAG: String = "KtOpenLockManualActivity"

        /**
         * Launches for a result. The scanId travels as "scan_id_k", which BaseManualActivity.init
         * reads, and isInstantResult is read in init and forwarded to setSkipResult.
         */
        @JvmStatic
        fun start(activity: Activity, requestCode: Int, scanId: String, isInstantResult: Boolean) {
            val intent = Intent(activity, KtOpenLockManualActivity::class.java)
            intent.run {
                putExtra("isInstantResult", isInstantResult)
                putExtra("scan_id_k", scanId)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun createPresenter(): OpenLockManualPresenter {
        return OpenLockManualPresenterImpl(this, this)
    }

    override fun getContentView(): Int {
        return R.layout.scan_activity_manual_open_lock_new
    }

    // Holds the last state given to showState; init sets it back to 0.
    private var errorCode = 0;
    // Every call first hides miss_bike_error_info_tv. State 2 then closes the keyboard and shows
    // the warning text and the open-lock button, 21 shows only a toast, and 1 does nothing more.
    // Any other value, for example 0, hides both the warning and the button.
    override fun showState(state: Int) {
        errorCode = state
        findViewById<TextView>(R.id.miss_bike_error_info_tv).hide()

        when (state) {
            // only the error info above is hidden
            1 -> {
            }
            2 -> {
                SoftUtils.closeKeyboard(findViewById(R.id.inputEdit))
                findViewById<TextView>(R.id.info_open_lock).text = "若开错车导致车辆丢失，您将承担损失"
                findViewById<TextView>(R.id.info_open_lock).show()
                findViewById<TextView>(R.id.openLockTv).show()

            }
            21 -> {
                HMUIToast.toast(this, "该车不支持输入编码开锁")
            }
            else -> {
                findViewById<TextView>(R.id.info_open_lock).hide()
                findViewById<TextView>(R.id.openLockTv).hide()
            }
        }
    }

    override fun showResult() {}

    override fun updateExtraViews() {}

    // The base version does nothing; here a toast is shown and the input is focused with the
    // keyboard reopened for another try.
    override fun showNoBikeInfo() {
        super.showNoBikeInfo()
        HMUIToast.toast(this, "编号输入错误，请重新输入")
        focusInput()
    }


    override fun init() {
        super.init()
        val isInstantPost = intent.getBooleanExtra("isInstantResult", false)
        presenter.setSkipResult(isInstantPost)
        errorCode = 0
        setHintWithSize(inputEdit, getString(R.string.scan_input_hint), 18)
        // Both the filter and the watcher below use a limit of 10, so the typed length and the
        // watcher's limit stay in step.
        inputEdit.filters = arrayOf<InputFilter>(
                object : MaxLengthFilter(10) {}
        )
        inputEdit.addTextChangedListener(object : TextChangeWatcher(10) {
            // Any edit hides the open-lock button and resets the presenter, so a changed number
            // has to go through checkBikeNo again.
            override fun onTextChange() {
                openLockTv.hide()
                presenter.reset()
            }

            override fun onTextFinish(s: Editable) {
                SoftUtils.closeKeyboard(inputEdit)
                presenter.checkBikeNo(s.toString())
            }
        })
        openLockTv.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                SoftUtils.closeKeyboard(inputEdit)
                // The keyboard closes first and the submit runs 100 ms later. It is skipped if the
                // screen is finishing by then, and any exception from submitResult is swallowed.
                v?.postDelayed({
                    if (!isFinishing)
                        presenter?.also {
                            try {
                                it.submitResult(scanId)
                            } catch (e: Exception) {
                            }
                        }
                }, 100)
            }
        })

        closeIv.setOnClickListener {
            finish()
        }
        inputLayout.setOnClickListener {
            focusInput()
        }
    }

    // Restores focusability before requesting focus, then opens the keyboard; it is used by taps
    // on inputLayout and by showNoBikeInfo.
    fun focusInput() {
        inputEdit.isFocusable = true
        inputEdit.isFocusableInTouchMode = true
        inputEdit.requestFocus()
        SoftUtils.openKeyboard(inputEdit)
    }

    // Reopens the keyboard after the error is shown so the number can be corrected right away.
    override fun showError(msg: String?) {
        super.showError(msg)
        SoftUtils.openKeyboard(inputEdit)
    }
}
