/*
 * Runs one vehicle certificate upload with an on-screen countdown, then hands the outcome to
 * CertResultActivity. onCreate reads the file path, plate number, wait time and retry interval
 * from the intent, starts the upload through VideoUploadingVm and records the file path in
 * HelloCache. The result ends the screen in one of two ways: the view model's finished result, or
 * the countdown reaching zero, which marks the view model stopped. Both routes go through
 * navigateToResult. Leaving through the exit dialog instead clears the cache entry, deletes the
 * file and posts a CertFinishEvent.
 */
package com.cytavel.middle.securitycenter.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.util.MD5Utils
import com.cytavel.component.cache.HelloCache
import com.cytavel.component.cache.contract.HelloCacheDataSpace
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.middle.securitycenter.entity.CertFinishEvent
import com.cytavel.middle.securitycenter.util.createConfirmDialog
import com.cytavel.middle.securitycenter.vm.VideoUploadingVm
import org.greenrobot.eventbus.EventBus
import java.io.File

class CertLoadingActivity : BaseActivity() {
    /**
     * Intent extra keys read in onCreate. waitTime is counted down once per second by
     * viewTimeTask, and intervalTime is passed on unchanged as the view model's retryDelay.
     */
    companion object {
        const val defaultWaitTime = 10
        const val defaultIntervalTime = 3L
        const val filePathKey = "filePath"
        const val waitTimeKey = "waitTime"
        const val intervalTimeKey = "intervalTime"
        const val plateNumKey = "plateNum"
    }

    private var filePath: String? = null
    private var plateNum: String? = null
    private val uiHandler = Handler()
    /**
     * Seconds left on the countdown. Zero or less from the intent means no countdown is run.
     */
    private var remainingWaitTime: Int = defaultWaitTime
    private var intervalTime: Long = defaultIntervalTime

    private val uploadingVmLazy = lazy {
        ViewModelProviders.of(this).get(VideoUploadingVm::class.java)
    }

    /**
     * Counts down from remainingWaitTime. With the default 10, it shows 10s, reposts itself, and
     * drops to 9, down to a run that shows 0s; that run posts nothing more and reports a timeout
     * instead. That is eleven runs, about ten seconds.
     */
    private val viewTimeTask = object : Runnable {
        override fun run() {
            findViewById<TextView>(R.id.cert_title_txt).text = "上传中请等待（${remainingWaitTime}s）..."
            if (remainingWaitTime > 0) {
                uiHandler.postDelayed(this, 1000)
            } else {
                // The view model is marked stopped before the timeout result is shown.
                uploadingVm.stopped = true
                navigateToResult(false, getString(R.string.sc_cert_upload_timeout), "997")
            }
            // The decrement comes after the check, so the 0s label is shown before the timeout
            // fires.
            --remainingWaitTime
        }
    }

    private val uploadingVm by uploadingVmLazy

    override fun getContentView() = R.layout.activity_cert_loading

    /**
     * Back never closes the screen directly; the user must confirm in the same dialog the close
     * icon opens.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Built on first use and reused, so repeated back or close taps show one dialog.
     */
    private var confirmDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarColor(R.color.sc_common_color_000000)
                .fitsSystemWindows(true)
                .init()
        filePath = intent.getStringExtra(filePathKey)
        plateNum = intent.getStringExtra(plateNumKey)
        remainingWaitTime = intent.getIntExtra(Companion.waitTimeKey, defaultWaitTime)
        intervalTime = intent.getLongExtra(Companion.intervalTimeKey, defaultIntervalTime)

        // Without both values there is nothing to upload or cache, so the screen closes before any
        // timer or upload starts.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(plateNum)) {
            finish()
            return
        }

        // Upload starts before the observer is attached; the observer is registered in the same
        // onCreate, so results still reach it as long as it is delivered through resultLiveData.
        startUpload()
        initCloseButton()
        observeUploadResult()
        cacheUploadFile()
    }

    private fun observeUploadResult() {
        uploadingVm.resultLiveData.observe(this) {
            if (it.finish) {
                navigateToResult(it.success, it.msg, it.code)
                cancelViewTimer()
            }
        }
    }

    private fun cancelViewTimer() {
        uiHandler.removeCallbacks(viewTimeTask)
    }

    private fun initCloseButton() {
        findViewById<ImageView>(R.id.cert_close_iv).setOnClickListener {
            showExitDialog()
        }
    }

    private fun startUpload() {
        // The countdown runs only for a positive wait time; otherwise a fixed tip replaces the
        // title.
        if (remainingWaitTime > 0) uiHandler.post(viewTimeTask)
        else findViewById<TextView>(R.id.cert_title_txt).text = getString(R.string.sc_cert_upload_no_timeout_tip)
        uploadingVm.retryDelay = intervalTime
        // Both values are non-null here because onCreate returns early when either is empty.
        uploadingVm.uploadFile(this, filePath!!, plateNum!!)
    }

    private fun showExitDialog() {
        // Confirming abandons the upload: the cache entry is blanked, the recorded file is
        // deleted, and a non-retry CertFinishEvent with code "999" is posted before finishing.
        if (confirmDialog == null) confirmDialog = createConfirmDialog(
            this,
            getString(R.string.sc_cert_exit_dialog_title),
            getString(R.string.sc_cert_exit_dialog_msg),
            getString(R.string.sc_common_dialog_cancel),
            getString(R.string.sc_common_dialog_confirm),
            true,
            null,
            confirmOnClick = {
                clearUploadCache(true)
                EventBus.getDefault().post(CertFinishEvent(false, "999"))
                finish()
            }
        )
        if (confirmDialog?.isShowing == false) confirmDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (confirmDialog?.isShowing == true) confirmDialog?.dismiss()
        confirmDialog = null
        // Removes a pending countdown tick so it cannot update the title after the activity is
        // destroyed.
        cancelViewTimer()
        ImmersionBar.with(this).destroy()
    }

    private fun navigateToResult(success: Boolean, title: String?, code: String?) {
        // The cache entry is blanked but the file is kept, whether the result is success, failure
        // or timeout.
        clearUploadCache(false)
        val intent = Intent()
        intent.setClass(this, CertResultActivity::class.java)
        intent.putExtra(CertResultActivity.successKey, success)
        intent.putExtra(CertResultActivity.titleKey, title)
        intent.putExtra(CertResultActivity.codeKey, code)
        startActivity(intent)
        // finish is posted rather than called, so it runs on a later pass of the main loop, after
        // startActivity has returned.
        uiHandler.post { finish() }
    }

    /**
     * The key joins the user's guid and the MD5 of the plate number, e.g.
     * "<guid>_<md5(plateNum)>", and the value is the file path. Nothing is written when the user
     * accessor gives no guid.
     */
    private fun cacheUploadFile() {
        val token = DBAccessor.getInstance().userAccessor?.getGuid()
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(plateNum) && !TextUtils.isEmpty(filePath)) {
            val key = "${token}_${MD5Utils.md5(plateNum)}"
            HelloCache.setString(key, recordString = filePath!!, space = HelloCacheDataSpace.HelloCacheDataSpaceRiskControl)
        }
    }

    private fun clearUploadCache(deleteFile: Boolean) {
        val token = DBAccessor.getInstance().userAccessor?.getGuid()
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(plateNum) && !TextUtils.isEmpty(filePath)) {
            val key = "${token}_${MD5Utils.md5(plateNum)}"
            // The entry is cleared by writing an empty string under the same key that
            // cacheUploadFile built.
            HelloCache.setString(key, recordString = "", space = HelloCacheDataSpace.HelloCacheDataSpaceRiskControl)
            if (deleteFile) {
                val file = File(filePath!!)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }


}
