/*
 * Drives a slide-puzzle captcha for a FragmentActivity. show fetches the images through
 * SwipeCaptchaHelper while a loading dialog is up, then opens a dialog fragment whose view reports
 * the drag offset back for checking. A check failure with code 2003 shows an error and loads a new
 * captcha in the same dialog. Other failures, or no network, go to the listener's onFail and close
 * the dialog. Each UI step first returns early if the activity is closing. Pending coroutine work
 * is cancelled when the activity is destroyed.
 */
package com.cytavel.swipecaptchaimpl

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
import com.cytavel.swipecaptchaimpl.listener.OnSwipeCaptchaListener
import com.cytavel.swipecaptchaimpl.utils.SwipeCaptchaHelper
import com.cytavel.swipecaptchaimpl.utils.SwipeCaptchaUtils.Companion.checkActivityClose
import com.cytavel.swipecaptchaimpl.utils.SwipeCaptchaUtils.Companion.isNetConnected
import com.cytavel.swipecaptchaimpl.view.SwipeCaptchaDialogFragment
import com.cytavel.ui.app.dialog.HMUILoadingDialog

class HelloSwipeCaptcha @JvmOverloads constructor(private val mActivity: FragmentActivity, private val fingerPrintHash: String? = null) :
    LifecycleObserver {
    /**
     * 协程
     */
    private val coroutine: CoroutineSupport by lazy { CoroutineSupport() }
    /**
     * 控制拖动验证码弹窗
     */
    private val swipeCaptchaFragment: SwipeCaptchaDialogFragment by lazy { SwipeCaptchaDialogFragment() }
    /**
     * loading
     */
    private val loadingDialog: HMUILoadingDialog by lazy { HMUILoadingDialog.Builder(mActivity).build().apply {
        // The loading dialog can be closed with back but not by touching outside it.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    } }
    /**
     * 手机号
     */
    private var phone: String? = null

    init {
        // Registering here is what makes cancelRequest run when the activity reaches ON_DESTROY.
        mActivity.lifecycle.addObserver(this)
    }

    /**
     * 验证用户滑动的验证码
     */
    private fun checkSwipeCaptcha(xOffset: Int, listener: OnSwipeCaptchaListener?) {
        if (mActivity.checkActivityClose()) {
            return
        }

        if (mActivity.isNetConnected()) {
            SwipeCaptchaHelper.checkSwipeCaptcha(
                mActivity, coroutine, phone, fingerPrintHash, xOffset, {
                    if (!mActivity.checkActivityClose()) {
                        dismissSwipeCaptchaDialog()
                        listener?.onSuccess()
                    }
                }, { code, msg ->
                    if (!mActivity.checkActivityClose()) {
                        hideLoading()
                        // Code 2003 means the offset was rejected: the dialog stays open, shows
                        // the error string and fetches a fresh captcha. Any other code ends the
                        // flow through onFail.
                        if (code == 2003) {
                            //校验验证码失败，可以提示然后重新验证顺便刷新一下验证码
                            val errorMsg = mActivity.getString(R.string.swipe_captcha_check_error)
                            refreshSwipeCaptchaDialog(true, errorMsg, listener)
                        } else {
                            listener?.onFail(code, msg)
                            dismissSwipeCaptchaDialog()
                        }
                    }
                }
            )
        } else {
            // Without network no request is made; the listener gets code 2000 with an empty
            // message and both dialogs close.
            listener?.onFail(2000, "")
            hideLoading()
            dismissSwipeCaptchaDialog()
        }
    }

    /**
     * 关闭拖动验证码弹窗
     */
    private fun dismissSwipeCaptchaDialog() {
        if (mActivity.checkActivityClose()) {
            return
        }
        // isAdded keeps dismiss from running on a fragment that was never shown or was already
        // removed.
        if (swipeCaptchaFragment.isAdded) {
            swipeCaptchaFragment.dismiss()
        }
    }

    /**
     * 隐藏loading
     */
    private fun hideLoading() {
        if (mActivity.checkActivityClose()) {
            return
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * 刷新拖动验证码
     */
    private fun refreshSwipeCaptcha(listener: OnSwipeCaptchaListener?) {
        showLoading()
        // Reuses the stored phone but passes no captchaId, so a new captcha is fetched for the
        // same listener.
        show(phone, listener)
    }

    /**
     * 刷新拖动验证码弹窗
     */
    private fun refreshSwipeCaptchaDialog(isRetry: Boolean, errorMsg: String, listener: OnSwipeCaptchaListener?) {
        // If the dialog does not exist yet or lacks swipeCaptchaView, the method returns at once,
        // and no refresh happens even when isRetry is true.
        swipeCaptchaFragment.dialog?.run {
            val mSwipeCaptchaView = findViewById<SwipeCaptchaView>(R.id.swipeCaptchaView) ?: return
            if (errorMsg.isNotBlank()) {
                mSwipeCaptchaView.showErrorView(errorMsg)
            }

            if (isRetry) {
                refreshSwipeCaptcha(listener)
            }
        }
    }

    /**
     * 展示loading
     */
    private fun showLoading() {
        if (mActivity.checkActivityClose()) {
            return
        }
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    /**
     * 显示验证码验证弹窗
     */
    private fun showSwipeCaptchaDialog(
        bgBitmap: Bitmap,
        swipeBitmap: Bitmap,
        locationY: Int,
        listener: OnSwipeCaptchaListener?
    ) {
        if (mActivity.checkActivityClose()) {
            return
        }
        // Setup waits for ON_START, when DialogFragment has created its dialog. The dialog is then
        // made non-cancelable, so back and outside touches cannot close it.
        swipeCaptchaFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    swipeCaptchaFragment.setOnSwipeCaptchListener(listener)
                    swipeCaptchaFragment.dialog?.run {
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                        findViewById<SwipeCaptchaView>(R.id.swipeCaptchaView).let {
                            if (it == null) {
                                // These returns leave onStateChanged entirely, skipping setup for
                                // this event.
                                return
                            }
                            if (mActivity.checkActivityClose()) {
                                return
                            }
                            it.setBitmap(swipeBitmap, bgBitmap)
                            it.createCaptcha(locationY)
                            // The first callback value is sent to the server as the x offset;
                            // threshold is not used.
                            it.setOnCaptchaCallback { direction, threshold ->
                                checkSwipeCaptcha(direction, listener)
                            }
                            it.setOnRefreshClickListener { refreshSwipeCaptcha(listener) }
                        }
                    }
                }
            }
        })
        // When the fragment is already added, as on a refresh, it is not shown again. The observer
        // added above still gets ON_START at once, because new lifecycle observers are brought up
        // to the current state, and it applies the new images.
        if (!swipeCaptchaFragment.isAdded) {
            swipeCaptchaFragment.show(mActivity.supportFragmentManager)
        }
    }

    /**
     * 取消协程请求
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancelRequest() {
        // Runs on the activity's ON_DESTROY so that requests still in flight do not call back into
        // a dead screen.
        coroutine.cancelChildren()
    }

    /**
     * 弹验证码框
     */
    fun show(listener: OnSwipeCaptchaListener?) {
        // Both shorter overloads forward to the three-argument show, passing null for the missing
        // phone or captchaId.
        show(null, listener)
    }

    /**
     * 弹验证码框
     */
    fun show(phone: String?, listener: OnSwipeCaptchaListener?) {
        show(phone, null, listener)
    }

    /**
     * 弹验证码框
     * @param phone ：手机号
     * @param captchaId ：验证码id
     */
    fun show(phone: String?, captchaId: String?, listener: OnSwipeCaptchaListener?) {
        if (mActivity.checkActivityClose()) {
            return
        }
        // The phone is stored so that later checks and refreshes send the same number.
        this.phone = phone
        showLoading()
        // On success the loading dialog is hidden and the captcha dialog opens or updates with the
        // images. On failure the listener is told and any open captcha dialog closes.
        SwipeCaptchaHelper.getSwipeCaptcha(mActivity, coroutine, phone, fingerPrintHash, captchaId, { bgBitmap, swipeBitmap, locationY ->
            if (!mActivity.checkActivityClose()) {
                hideLoading()
                showSwipeCaptchaDialog(bgBitmap, swipeBitmap, locationY, listener)
            }
        }, { code, msg ->
            if (!mActivity.checkActivityClose()) {
                hideLoading()
                listener?.onFail(code, msg)
                dismissSwipeCaptchaDialog()
            }
        })
    }

}
