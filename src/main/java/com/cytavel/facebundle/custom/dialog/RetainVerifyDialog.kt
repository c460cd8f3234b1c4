/*
 * Asks the user whether to leave verification or keep going, in a full-screen dialog that the back
 * key or an outside touch cannot close. onCreateView inflates the layout and hooks up the exit and
 * continue buttons. Each handler dismisses the dialog first and then calls the matching method on
 * the listener from setClickListener.
 */
package com.cytavel.facebundle.custom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.pet.R

/**
 * 挽留验证弹框
 */
class RetainVerifyDialog : BaseFullScreenDialog() {

    private var clickListener: OnRetainVerifyDialogClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(R.layout.security_dialog_retain_verify, container, false)
        bindClickListeners(mView)
        return mView


    }

    private fun bindClickListeners(mRootView: View?) {
        // 退出验证
        mRootView?.findViewById<View>(R.id.tv_out_verify)?.setOnClickListener {
            onExitClick(this, it)
        }

        // 继续验证
        mRootView?.findViewById<View>(R.id.tv_out_still_retry)?.setOnClickListener {
            onRetryClick(this, it)
        }
    }


    private fun onExitClick(retainVerifyDialog: RetainVerifyDialog, view: View) {
        retainVerifyDialog.dismiss()
        clickListener?.onExit()
    }

    private fun onRetryClick(retainVerifyDialog: RetainVerifyDialog, view: View) {
        retainVerifyDialog.dismiss()
        clickListener?.onRetry()
    }

    override fun onDialogAction() {

    }

    /**
     * A click that happens before a listener is set only dismisses the dialog and reports nothing.
     */
    fun setClickListener(listener: OnRetainVerifyDialogClickListener) {
        clickListener = listener
    }


}
