/*
 * Shows a swipe captcha for account deletion while offline and reports the outcome to an
 * OnOfflineDeleteSwipeCaptchaListener. showCaptcha stores the fingerprint, shows a loading dialog
 * and asks OfflineDeleteSwipeCaptchaHelper for bitmaps. On success, the bitmaps are bound into the
 * reused SwipeCaptchaDialogFragment once its dialog starts; on failure, onFailed is called and
 * everything closes. The swipe result passes through notifyCaptchaResult, and both refresh and
 * showCaptchaError(restart = true) re-run the captcha with the stored fingerprint. The instance
 * observes its activity's lifecycle and cancels pending loads on ON_DESTROY.
 */
package com.cytavel.userbundle.business.deleteaccount

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.hello.pet.R
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.swipecaptcha.view.SwipeCaptchaView
import com.cytavel.ui.app.dialog.HMUILoadingDialog
import com.cytavel.userbundle.business.deleteaccount.listener.OnOfflineDeleteSwipeCaptchaListener
import com.cytavel.userbundle.business.deleteaccount.utils.OfflineDeleteSwipeCaptchaHelper
import com.cytavel.userbundle.business.deleteaccount.utils.OfflineDeleteSwipeCaptchaUtils
import com.cytavel.userbundle.business.login.swipecaptcha.view.SwipeCaptchaDialogFragment

/**
 * <pre>
 * @description 离线状态下的账号注销使用的滑动验证码
 *
 * example
 *
 * 1.在合适的地方创建OfflineDeleteSwipeCaptcha：
 *   private val swipeCaptcha by lazy {
 *       OfflineDeleteSwipeCaptcha(this)
 *   }
 *
 * 2.调用startCaptcha()方法开启滑动验证码，随后进行相应的生命周期处理。
 *   swipeCaptcha.startCaptcha(object: OnOfflineDeleteSwipeCaptchaListener{
 *      override fun onSuccess(code: Int) {
 *          --验证成功, 后续请求接口等--
 *          --将验证成功的结果通过showCaptchaError方法告知验证码交互-----
 *      }
 *
 *
 *      override fun onFailed(errorCode: Int, errorMsg: String?) {
 *          --加载失败/验证失败---
 *          验证失败时，可根据错误信息中的code判断是否需要重试，刷新验证码（可根据code选择重试策略）
 *          swipeCaptcha.showCaptchaError(true, "$errorCode $errorMsg", listener)
 *      }
 *   })
 *
 * 3.页面销毁时不需要手动执行相应的清理操作，OfflineDeleteSwipeCaptcha内部已监听页面生命周期进行释放操作。
 *
 * </pre>
 */
class OfflineDeleteSwipeCaptcha @JvmOverloads constructor(private val mActivity: FragmentActivity, private val fingerPrintHash: String? = null) : LifecycleObserver {

    /**
     * Registering here means the caller never wires cancelRequest to ON_DESTROY itself; androidx
     * requires this call on the main thread.
     */
    init {
        mActivity.lifecycle.addObserver(this)
    }

    /**
     * Lazily created, so the ON_DESTROY handler creates it even if no captcha was ever requested.
     */
    private val coroutine by lazy {
        CoroutineSupport()
    }

    /**
     * A single fragment instance serves every load and restart; the isAdded checks keep it from
     * being shown twice.
     */
    private val swipeCaptchaFragment by lazy {
        SwipeCaptchaDialogFragment().apply {
        }
    }


    /**
     * Back can cancel the loading dialog, but touching outside cannot.
     */
    private val loadingDialog by lazy {
        HMUILoadingDialog.Builder(mActivity).build().apply {
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }
    }

    /**
     * Holds the fingerprint from the last showCaptcha call, so refresh and restart request a
     * captcha for the same fingerprint.
     */
    private var pendingFingerPrint: String? = null

    private fun showLoading() {
        if (OfflineDeleteSwipeCaptchaUtils.isActivityDestroyed(mActivity)) {
            return
        }
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    private fun dismissLoading() {
        if (OfflineDeleteSwipeCaptchaUtils.isActivityDestroyed(mActivity)) {
            return
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * Does nothing once the activity is destroyed or while the fragment is not added, so repeated
     * calls are no-ops.
     */
    fun dismissCaptcha() {
        if (OfflineDeleteSwipeCaptchaUtils.isActivityDestroyed(mActivity)) {
            return
        }
        if (swipeCaptchaFragment.isAdded) {
            swipeCaptchaFragment.dismiss()
        }
    }

    private fun notifyCaptchaResult(code: Int, listener: OnOfflineDeleteSwipeCaptchaListener?) {
        // A successful code goes to onSuccess only while the network is connected; otherwise the caller
        // gets onFailed and both the loading dialog and the captcha are closed.
        if (OfflineDeleteSwipeCaptchaUtils.isNetworkConnected(mActivity)) {
            listener?.onSuccess(code)
        } else {
            // 2000: the captcha result could not be delivered, close everything
            listener?.onFailed(2000, "")
            dismissLoading()
            dismissCaptcha()
        }
    }

    /**
     * Goes through startCaptcha, so captchaType drops back to 3 even if showCaptcha was first
     * called with another type.
     */
    private fun restartCaptcha(listener: OnOfflineDeleteSwipeCaptchaListener?) {
        startCaptcha(pendingFingerPrint, listener)
    }

    /**
     * Called only after the loading dialog is dismissed; binding waits for ON_START because the
     * dialog's views exist only once the fragment has started.
     */
    private fun onCaptchaLoaded(bgBitmap: Bitmap?, swipeBitmap: Bitmap?, captchaType: Int, listener: OnOfflineDeleteSwipeCaptchaListener?) {
        if (OfflineDeleteSwipeCaptchaUtils.isActivityDestroyed(mActivity)) {
            return
        }
        // On a refresh, the fragment is already started; a newly added observer is brought up to
        // the current state, receives ON_START at once and rebinds the new bitmaps.
        swipeCaptchaFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    swipeCaptchaFragment.dialog?.apply {
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                        // A return inside this block leaves onStateChanged, so a destroyed
                        // activity skips all binding.
                        findViewById<SwipeCaptchaView?>(R.id.swipeCaptchaView)?.apply {
                            if (OfflineDeleteSwipeCaptchaUtils.isActivityDestroyed(mActivity)) {
                                return
                            }
                            setBitmap(swipeBitmap, bgBitmap)
                            createCaptcha(captchaType)
                            // Only the first callback value, the result code, is forwarded; the
                            // second is ignored.
                            setOnCaptchaCallback { code, _ ->
                                notifyCaptchaResult(code, listener)
                            }
                            setOnRefreshClickListener { restartCaptcha(listener) }
                        }
                    }
                }
            }

        })

        // On a refresh the fragment is already added, so it is not shown again and only the
        // observer above updates it.
        if (!swipeCaptchaFragment.isAdded) {
            swipeCaptchaFragment.show(mActivity.supportFragmentManager)
        }
    }

    /**
     * Starts without a fingerprint; pendingFingerPrint becomes null, so later restarts also use
     * none.
     */
    fun startCaptcha(listener: OnOfflineDeleteSwipeCaptchaListener?) {
        startCaptcha(null, listener)
    }

    fun startCaptcha(fingerPrint: String?, listener: OnOfflineDeleteSwipeCaptchaListener?) {
        showCaptcha(fingerPrint, 3, listener)
    }

    /**
     * Every callback rechecks whether the activity is destroyed, because the fetch can finish
     * after the screen is gone.
     */
    fun showCaptcha(fingerPrint: String?, captchaType: Int, listener: OnOfflineDeleteSwipeCaptchaListener?) {
        if (OfflineDeleteSwipeCaptchaUtils.isActivityDestroyed(mActivity)) {
            return
        }
        pendingFingerPrint = fingerPrint
        showLoading()
        // The first lambda receives the bitmaps and the type the helper reports, which may differ
        // from the requested captchaType; the trailing lambda receives an error code and message.
        OfflineDeleteSwipeCaptchaHelper.getSwipeCaptcha(
            mActivity,
            coroutine,
            fingerPrint,
            captchaType,
            { bgBitmap, swipeBitmap, captchaType1 ->
                if (!OfflineDeleteSwipeCaptchaUtils.isActivityDestroyed(mActivity)) {
                    dismissLoading()
                    onCaptchaLoaded(bgBitmap, swipeBitmap, captchaType1, listener)
                }
            }
        ) { code, errorMsg ->
            if (!OfflineDeleteSwipeCaptchaUtils.isActivityDestroyed(mActivity)) {
                // Loading is closed before onFailed runs, and the captcha is closed after it, so a
                // listener that restarts from onFailed still has its new fragment dismissed here.
                dismissLoading()
                listener?.onFailed(code, errorMsg)
                dismissCaptcha()
            }
        }
    }

    /**
     * Does nothing unless the dialog and its SwipeCaptchaView exist; a blank message shows no
     * error view, and restart fetches a fresh captcha.
     */
    fun showCaptchaError(restart: Boolean, errorMsg: String, listener: OnOfflineDeleteSwipeCaptchaListener?) {
        swipeCaptchaFragment.dialog?.findViewById<SwipeCaptchaView?>(R.id.swipeCaptchaView)?.apply {
            if (errorMsg.isNotBlank()) {
                showErrorView(errorMsg)
            }
            if (restart) {
                restartCaptcha(listener)
            }
        }
    }

    /**
     * Stops an in-flight bitmap fetch when the activity is destroyed, so no dialog callbacks run
     * afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancelRequest() {
        coroutine.cancelChildren()
    }
}
