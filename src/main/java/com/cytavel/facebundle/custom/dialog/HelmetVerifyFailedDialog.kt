/*
 * Shows a full-screen prompt after a failed helmet check, with a result image and retry and cancel
 * buttons. onCreateView inflates the layout, keeps it in rootView and wires both buttons, and
 * onActivityCreated, which runs afterwards, loads the image into that view. The base dialog
 * swallows the back key and ignores outside touches, so the buttons are the only way out. Each
 * button dismisses the dialog and then reports to the listener passed to setClickListener, if any.
 */
package com.cytavel.facebundle.custom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hello.pet.R

/**
 * 安全帽验证失败弹框
 *
 * @param helmetVerifyFailedImg 验证结果的后台图片  为空时使用 security_helmet_verify_failed.png
 */
class HelmetVerifyFailedDialog(private val helmetVerifyFailedImg: String? = null) : BaseFullScreenDialog() {

    private var rootView: View? = null
    private var clickListener: OnHelmetVerifyFailedDialogClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(R.layout.security_dialog_helmet_verify_failed, container, false)
        rootView = mView
        bindClickListeners(rootView)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 加载图片
        val url = if (helmetVerifyFailedImg.isNullOrEmpty()) "https://resource.example/security_helmet_verify_failed.png" else helmetVerifyFailedImg
        val ivResult = rootView?.findViewById<ImageView>(R.id.iv_helmet_verify_failed)
        ivResult?.let {
            // RESULT caches the decoded, transformed image on disk rather than the source data.
            Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).into(it)
        }
    }

    private fun bindClickListeners(rootView: View?) {
        rootView?.findViewById<View>(R.id.tv_face_helmet_retry)?.setOnClickListener {
            onRetryClick(this, it)
        }

        rootView?.findViewById<View>(R.id.tv_face_helmet_cancel)?.setOnClickListener {
            onCancelClick(this, it)
        }
    }

    private fun onRetryClick(dialog: HelmetVerifyFailedDialog, view: View) {
        dialog.dismiss()
        clickListener?.onRetry()
    }

    private fun onCancelClick(dialog: HelmetVerifyFailedDialog, view: View) {
        dialog.dismiss()
        clickListener?.onCancel()
    }

    override fun onDialogAction() {

    }

    /**
     * Without a listener the buttons still dismiss the dialog but report nothing.
     */
    fun setClickListener(listener: OnHelmetVerifyFailedDialogClickListener) {
        clickListener = listener
    }
}
