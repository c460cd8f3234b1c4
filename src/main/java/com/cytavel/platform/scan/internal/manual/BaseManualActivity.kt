/*
 * Base screen for entering a number by hand, wired to an OpenLockManualPresenter that each
 * subclass supplies. The init method sets up the status bar, attaches the lazily created
 * presenter, and hands it the scan id. When data comes back through initData, the bundle goes out
 * twice before the screen closes: once as a local broadcast and once as the activity result.
 */
package com.cytavel.platform.scan.internal.manual

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.platform.scan.internal.manual.presenter.OpenLockManualPresenter

abstract class BaseManualActivity : BaseBackActivity(),
        OpenLockManualPresenter.View {

    /**
     * The subclass's createPresenter runs on first access, which happens in init at setPresenter,
     * so a subclass must be able to build its presenter by then.
     */
    val presenter by lazy {
        createPresenter()
    }

    /**
     * Set in init from the "scan_id_k" extra, and also passed to submitResult by subclasses.
     */
    var scanId: String? = null


    abstract fun createPresenter(): OpenLockManualPresenter

    override fun onScanFailed() {
    }

    override fun showNoBikeInfo() {
    }

    open fun updateExtraViews() {}

    /**
     * Routing to the page registered for the entered number failed: the screen stays open and
     * shows the error.
     */
    fun onDispatchFailed() {
        showError(getString(R.string.scan_dispatch_failed))
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * A null bundle becomes an empty copy, so receivers always get a Bundle. Listeners for
     * "broadcase_finish_scan_action" receive it under "result.data", and the caller gets the same
     * extras with result code 4112.
     */
    override fun initData(bundle: Bundle?) {
        var newBun = Bundle()
        if (bundle != null) {
            newBun.putAll(bundle)
        }
        val intent = Intent()
        intent.action = "broadcase_finish_scan_action"
        intent.putExtra("result.data", newBun)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        val data = Intent()
        data.putExtras(newBun)
        setResult(4112, data)
        finish()
    }

    /**
     * The span covers the whole hint, and the true flag makes the size dp, so only the hint's size
     * changes and typed text keeps the EditText's own size.
     */
    fun setHintWithSize(editView: EditText, hint: String?, size: Int) {
        val ss = SpannableString(hint)
        val ass = AbsoluteSizeSpan(size, true)
        ss.setSpan(ass, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editView.hint = SpannedString(ss)
    }

    override fun init() {
        super.init()
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_white_bg)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init()
        setPresenter(this.presenter)
        scanId = intent.getStringExtra("scan_id_k")
        // TextUtils.isEmpty catches both null and "", so a missing extra yields
        // "scan.create.ride".
        scanId = if (TextUtils.isEmpty(scanId)) "scan.create.ride" else scanId
        // Runs after setPresenter, so the presenter is attached before it gets the scan id.
        this.presenter.setPendingArg(scanId)
    }
}
